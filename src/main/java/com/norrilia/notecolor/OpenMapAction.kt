/*
 * Starts the map screen through an activity-result launcher and passes the note's current place
 * name and coordinates as extras. The picked result comes back to the launcher's callback, not to
 * this action.
 */
package com.norrilia.notecolor

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.norrilia.notecolor.db.NoteViewModel

class OpenMapAction(
    private val context: Context, private val noteViewModel: NoteViewModel, private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : () -> Unit {
    override fun invoke() {
        val mapsIntent = Intent(context, MapsActivity::class.java)
        // The extras carry whatever the view model holds now. After ClearLocationAction has run,
        // that is an empty string and null.
        mapsIntent.putExtra("SELECTED_LOCATION", noteViewModel.selectedLocation.value)
        mapsIntent.putExtra("SELECTED_LAT_LNG", noteViewModel.selectedLatLng.value)
        launcher.launch(mapsIntent)
    }
}

/** Opens the map to pick the note's place. */
fun CreateNoteActivity.openMapAction(
    context: Context, noteViewModel: NoteViewModel, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
): () -> Unit = OpenMapAction(context, noteViewModel, launcher)
