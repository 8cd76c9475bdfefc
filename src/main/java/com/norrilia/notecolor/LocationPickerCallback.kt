/*
 * Copies a chosen place from the map screen's result into the view model and switches the location
 * reminder off so it has to be enabled again.
 */
package com.norrilia.notecolor

import androidx.activity.result.ActivityResult

import com.norrilia.notecolor.db.NoteViewModel
import com.google.android.gms.maps.model.LatLng

class LocationPickerCallback(private val noteViewModel: NoteViewModel) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // A result with no data intent, as from a cancelled picker, returns early and leaves the
        // view model unchanged.
        val data = result.data ?: return
        val address = data.extras?.getString("SELECTED_LOCATION")
        val selectedLatLng = data.extras?.getParcelable<LatLng>("SELECTED_LAT_LNG")

        noteViewModel.selectedLocation.value = address
        noteViewModel.selectedLatLng.value = selectedLatLng

        noteViewModel.isLocationReminderOn.value = false
    }
}
