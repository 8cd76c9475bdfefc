/*
 * Shows Greeting7("Android") in the IDE preview on a 720×360 dp canvas with a background.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true, widthDp = 720, heightDp = 360)
@Composable
fun GreetingPreview() {
    Greeting7("Android")
}
