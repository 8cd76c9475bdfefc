/*
 * Holds one stored composable lambda that shows Greeting8 with "Android".
 */
package com.norrilia.notecolor

import androidx.compose.runtime.Composable

object ComposableSingletonsLanguageActivity {
    internal val androidGreeting: @Composable () -> Unit =
        @Composable {
            Greeting8("Android")
        }
}
