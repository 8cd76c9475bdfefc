// Stand-in for the Google Sign-In entry point (play-services-auth is not on the class path): the
// account comes from the result of whatever answers ACTION_SIGN_IN and is kept until signOut.

@file:Suppress("DEPRECATION") // the real account and options classes are deprecated, but they are what the app uses

package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * The last signed-in account is kept in SharedPreferences. GoogleSignInAccount and
 * GoogleSignInOptions are the real classes from play-services-base.
 */
object GoogleSignIn {
    /** Action of the sign-in intent; the activity that answers it returns the account in its result. */
    const val ACTION_SIGN_IN = "com.norrilia.stubs.SIGN_IN"

    /** Result extra holding the signed-in account's email ("authAccount"). */
    const val EXTRA_ACCOUNT_NAME = AccountManager.KEY_ACCOUNT_NAME

    /** Status code of a sign-in that came back without an account (the user backed out). */
    const val SIGN_IN_CANCELLED = 12501

    internal const val ACCOUNT_TYPE = "com.google"
    private const val PREFS = "google_sign_in_stand_in"
    private const val KEY_EMAIL = "email"

    /** The application context seen last, so a sign-in result (which carries none) can be stored. */
    @Volatile
    private var appContext: Context? = null

    private fun remember(context: Context): SharedPreferences {
        val app = context.applicationContext ?: context
        appContext = app
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient {
        remember(context)
        return GoogleSignInClient(context.applicationContext ?: context, options)
    }

    /** The account of the last successful sign-in, or null if none (or signed out since). */
    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? {
        val email = remember(context).getString(KEY_EMAIL, null) ?: return null
        return GoogleSignInAccount.fromAccount(Account(email, ACCOUNT_TYPE))
    }

    /**
     * Reads the account email from the sign-in activity's result. With none, the task fails with
     * an ApiException (SIGN_IN_CANCELLED). A success becomes the last signed-in account.
     */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_ACCOUNT_NAME)
        if (email.isNullOrBlank()) {
            return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED, "Sign-in returned no account")))
        }
        appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            ?.edit()?.putString(KEY_EMAIL, email)?.apply()
        return Tasks.forResult(GoogleSignInAccount.fromAccount(Account(email, ACCOUNT_TYPE)))
    }

    internal fun clear(context: Context) {
        remember(context).edit().remove(KEY_EMAIL).apply()
    }
}
