/*
 * Holds one shared composable lambda that calls Greeting5 with the name "Android".
 */
package com.norrilia.notecolor

import androidx.compose.runtime.Composable

object ComposableSingletonsSearchActivityKt {
    internal val androidGreeting: @Composable () -> Unit = {
        Greeting5(name = "Android")
    }
}
