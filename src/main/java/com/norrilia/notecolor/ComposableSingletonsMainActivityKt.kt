/*
 * Keeps one stored composable lambda that calls Greeting without arguments.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.Composable

object ComposableSingletonsMainActivityKt {
    internal val greeting: @Composable () -> Unit =
        @Composable {
            Greeting()
        }
}
