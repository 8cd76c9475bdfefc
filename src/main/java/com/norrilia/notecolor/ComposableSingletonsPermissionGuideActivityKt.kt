package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * The onLayoutClick callback given to Greeting10 is empty, so triggering it does nothing
 * here.
 */
internal object ComposableSingletonsPermissionGuideActivityKt {
  /**
   * Lambda 1 for file PermissionGuideActivity.kt
   */
  internal val lambda_1: @Composable () -> Unit = {
    Greeting10("Android", onLayoutClick = {
      })
  }
}
