package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * Being one shared object, every use passes the same fixed "Android" argument to MapsSearchGreeting.
 */
internal object ComposableSingletonsMapsSearchActivityKt {
  /**
   * Greets "Android".
   */
  internal val androidGreeting: @Composable () -> Unit = {
    MapsSearchGreeting("Android")
  }
}
