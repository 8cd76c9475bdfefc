// Stand-in for the Google auth exception types (play-services-auth is not on the class path):
// the ones GoogleAccountCredential catches and wraps.
package com.google.android.gms.auth

import android.content.Intent

open class GoogleAuthException(message: String?) : Exception(message)

open class UserRecoverableAuthException(message: String?, private val recovery: Intent?) :
    GoogleAuthException(message) {
    /** A copy of the intent that would let the user fix the problem, or null. */
    fun getIntent(): Intent? = recovery?.let { Intent(it) }
}

class GooglePlayServicesAvailabilityException(
    val connectionStatusCode: Int,
    message: String?,
    intent: Intent?,
) : UserRecoverableAuthException(message, intent)
