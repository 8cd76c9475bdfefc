package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the deleted notes screen.
 */
object ComposableSingletonsDeletedNotesActivityKt {

    /**
     * Always passes the literal "Android" to Greeting5, the screens' shared greeting.
     */
    internal val androidGreeting: @Composable () -> Unit =
        { Greeting5("Android") }
}
