// Stand-in for the Google Sign-In client (play-services-auth is not on the class path): hands out
// the sign-in intent and signs out by forgetting the stored account.

@file:Suppress("DEPRECATION") // the real account and options classes are deprecated, but they are what the app uses

package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(
    private val context: Context,
    private val options: GoogleSignInOptions,
) {
    /** An intent for the activity that answers GoogleSignIn.ACTION_SIGN_IN. */
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN)

    fun signOut(): Task<Void> {
        GoogleSignIn.clear(context)
        return Tasks.forResult<Void>(null)
    }
}
