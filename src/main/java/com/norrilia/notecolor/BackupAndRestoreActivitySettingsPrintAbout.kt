/*
 * Asks the Drive API for the storage quota alone, derives free space, then on the main dispatcher
 * writes used, limit and free sizes as text into noteViewModel for the storage card. Any exception
 * is logged and leaves the values as they were.
 */
package com.norrilia.notecolor

import android.util.Log
import com.google.api.services.drive.Drive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BackupAndRestoreActivitySettings.printAboutCoroutine(service: Drive) {
    try {
        // Retrieve the user's storage quota information.
        val about = service.about().get().setFields("storageQuota").execute()
        val storageQuota = about.storageQuota
        // An account with unlimited storage has no limit; its limit and free space stay empty.
        val limit: Long? = storageQuota.limit
        val usage = storageQuota.usage
        // For example, a limit of 100 and usage of 30 give 70; a null limit keeps this null.
        val available = limit?.let { it - usage }
        withContext(Dispatchers.Main) {
            noteViewModel.usedData.value = convertBytes(usage)
            noteViewModel.limitData.value = limit?.let { convertBytes(it) } ?: ""
            noteViewModel.availableData.value = available?.let { convertBytes(it) } ?: ""
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Log.e("BackupAndRestoreActivity", "printAbout message: " + e.message)
            e.printStackTrace()
        }
    }
}
