// Stand-in for the Google auth token utility (play-services-auth is not on the class path): the
// calls GoogleAccountCredential makes; tokens are derived from the account name.
package com.google.android.gms.auth

import android.content.Context
import android.util.Base64
import java.io.IOException

/** Tokens are for the local drive stand-in server; there is no token cache to clear. */
object GoogleAuthUtil {
    /** Prefix of every token; the rest is the account name, base64url without padding. */
    const val TOKEN_PREFIX = "stand-in-token."

    @JvmStatic
    @Throws(IOException::class, GoogleAuthException::class)
    fun getToken(context: Context, accountName: String?, scope: String?): String {
        if (accountName.isNullOrBlank()) throw GoogleAuthException("No account selected")
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return TOKEN_PREFIX + Base64.encodeToString(accountName.toByteArray(Charsets.UTF_8), flags)
    }

    @JvmStatic
    @Throws(IOException::class, GoogleAuthException::class)
    fun clearToken(context: Context, token: String?) {
    }
}
