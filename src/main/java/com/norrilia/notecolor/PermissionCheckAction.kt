/*
 * Runs the editor's back press, which calls handleOnBackPress with the current bold, italic and
 * underline choices. On a run where Utils.appStart is 0, it first asks for fine and coarse
 * location through Dexter and runs the back press from the listener after the user answers. When
 * appStart is not 0, it goes straight to the back press.
 */
package com.norrilia.notecolor

import android.Manifest
import android.util.Log
import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.utils.Utils
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class PermissionCheckAction(
    private val activity: CreateNoteActivity,
    private val noteViewModel: NoteViewModel,
    private val isBold: MutableState<Boolean>,
    private val isItalic: MutableState<Boolean>,
    private val isUnderlined: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // appStart is set to 1 before the request, so the location prompt is not asked again while
        // the flag keeps that value.
        if (Utils.appStart == 0) {
            Utils.appStart = 1
            val permissionArrayList = ArrayList<String>()
            permissionArrayList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionArrayList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            Dexter.withContext(activity).withPermissions(permissionArrayList)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        report?.areAllPermissionsGranted()
                        // check for permanent denial of any permission
                        if (report != null) {
                            if (report.isAnyPermissionPermanentlyDenied) {
                            }
                        }
                        // The back press runs whatever the report holds, so a denied location
                        // permission does not keep the user in the editor.
                        activity.handleOnBackPress(
                            noteViewModel, activity.getNoteStyleOptions(isBold.value, isItalic.value, isUnderlined.value)
                        )

                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?, token: PermissionToken?
                    ) {
                        // Continuing the token lets the permission dialog go on rather than leave
                        // the request waiting.
                        token?.continuePermissionRequest()
                        Log.e(activity.TAG, "ON_PERMISSION >>> ON_PERMISSION_RATIONALE_SHOULD_BE_SHOWN >>> ")
                    }


                }).withErrorListener { }.check()
        } else {
            // The style flags are read when the press happens, so the latest toggles go into the
            // save.
            activity.handleOnBackPress(
                noteViewModel, activity.getNoteStyleOptions(isBold.value, isItalic.value, isUnderlined.value)
            )

        }
    }
}

/** Leaves the editor through the save path. */
fun CreateNoteActivity.backPressAction(
    noteViewModel: NoteViewModel,
    isBold: MutableState<Boolean>,
    isItalic: MutableState<Boolean>,
    isUnderlined: MutableState<Boolean>
): () -> Unit = PermissionCheckAction(this, noteViewModel, isBold, isItalic, isUnderlined)
