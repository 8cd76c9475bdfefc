package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * Single shared instance; Greeting takes no arguments, so nothing is captured.
 */
object ComposableSingletonsMainActivityKt {
    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-1`: @Composable () -> Unit =
        @Composable {
            Greeting()
        }
}
