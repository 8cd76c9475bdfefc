package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * Stored once, so every call site reuses this same capture-free lambda.
 */
object ComposableSingletonsLanguageActivity {
    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-1`: @Composable () -> Unit =
        @Composable {
            Greeting8("Android")
        }
}
