package com.norrilia.notecolor

import androidx.compose.runtime.Composable

/**
 * The onLayoutClick callback given to PermissionGuideOverlay is empty, so triggering it does nothing
 * here.
 */
internal object ComposableSingletonsPermissionGuideActivityKt {
  /**
   * The permission guide overlay with a tap action that does nothing.
   */
  internal val permissionGuideOverlayIgnoringTaps: @Composable () -> Unit = {
    PermissionGuideOverlay("Android", onLayoutClick = {
      })
  }
}
