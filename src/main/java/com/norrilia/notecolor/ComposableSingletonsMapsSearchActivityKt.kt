package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * Being one shared object, every use passes the same fixed "Android" argument to Greeting33.
 */
internal object ComposableSingletonsMapsSearchActivityKt {
  /**
   * Lambda 1 for file MapsSearchActivity.kt
   */
  internal val lambda_1: @Composable () -> Unit = {
    Greeting33("Android")
  }
}
