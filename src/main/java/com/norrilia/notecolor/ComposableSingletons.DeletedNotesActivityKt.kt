package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the deleted notes screen.
 */
object `ComposableSingletons$DeletedNotesActivityKt` {

    /**
     * Always passes the literal "Android" to Greeting6.
     */
    internal val lambda_1: @Composable () -> Unit =
        { Greeting6("Android") }
}
