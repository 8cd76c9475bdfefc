/*
 * Copies the place name and coordinates chosen on the map from the returned intent extras into the
 * view model.
 */
package com.norrilia.notecolor

import android.content.Intent
import androidx.activity.result.ActivityResult
import com.norrilia.notecolor.db.NoteViewModel
import com.google.android.gms.maps.model.LatLng

class LocationResultHandler( private val noteViewModel: NoteViewModel,
                            ) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        val data: Intent? = result.data
        // A result without a data intent changes nothing; an intent lacking either extra stores
        // null for it.
        if (data != null) {
            noteViewModel.selectedLocation.value = data.extras?.getString("SELECTED_LOCATION")
            noteViewModel.selectedLatLng.value = data.extras?.getParcelable<LatLng>("SELECTED_LAT_LNG")
            // Picking a location always switches the location reminder off.
            noteViewModel.isLocationReminderOn.value = false
        }
    }
}
