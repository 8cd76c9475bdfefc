// Stand-in for the Room backup/restore library's completion callback (not served here): told
// whether the work succeeded, with the file path or the failure message.
package ir.androidexception.roomdatabasebackupandrestore

fun interface OnWorkFinishListener {
    fun onFinished(success: Boolean, message: String)
}
