/*
 * Wraps app content in a Material 3 theme whose color scheme is built from two stored strings, a
 * scheme name and a palette name. It first shows a scheme chosen from the dark-mode flag and a
 * default palette. A launched effect then combines both stored values, fills empty ones with
 * defaults and pushes each resulting pair into remembered state that MaterialTheme reads. Defaults
 * are saved by two private helpers that launch writes on the composable's coroutine scope.
 */
package com.norrilia.notecolor.ui.theme

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.norrilia.notecolor.utils.ColorPalletName
import com.norrilia.notecolor.utils.ColorSchemeName
import com.norrilia.notecolor.utils.NoteDataStore
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@Composable
fun NoteToDoListNoteTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    useDynamicColors: Boolean = true,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val dataStore = NoteDataStore(context)

    val state = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Obtain a SystemUiController
    val systemUiController = rememberSystemUiController()

    // Color scheme used until the stored choice has been read
    val colorSchemeChoice =
        remember { mutableStateOf(ColorSchemeChoice.getColorScheme(if (useDarkTheme) ColorSchemeName.DARK_MODE else ColorSchemeName.LIGHT_MODE, ColorPalletName.BLUE_MOUNTAIN)) }
    // Keyed on Unit, this effect starts once when the theme enters composition and is cancelled
    // when it leaves. It is not restarted when useDarkTheme changes.
    LaunchedEffect(Unit) {
        // Launch a coroutine to collect the flow
        // Empty stored values fall back to the defaults, which are then saved back
        val combinedFlow = combine(
            dataStore.getStringData("COLOR_SCHEME"),
            dataStore.getStringData("COLOR_PALLET"),
        ) { scheme, pallet ->
            val finalScheme  =
                if (scheme.isEmpty())
                    if (useDarkTheme) ColorSchemeName.DARK_MODE else ColorSchemeName.LIGHT_MODE
                 else scheme
            val finalPallet =
                if (pallet.isEmpty())
                    ColorPalletName.BLUE_MOUNTAIN else
                     pallet

            // Writing the defaults back means later reads get non-empty values; stored values are
            // not rewritten, as a stale rewrite would undo a newer choice.
            if (scheme.isEmpty()) setColorScheme(scope, dataStore, finalScheme)
            if (pallet.isEmpty()) setColorPallet(scope, dataStore, finalPallet)
            Pair(finalScheme, finalPallet)
        }
        // combine emits only after both stored flows have produced a value, and again whenever
        // either one changes. Each pair replaces the state value, which recomposes MaterialTheme
        // with the new scheme.
        combinedFlow.collect { (scheme, pallet) ->
            colorSchemeChoice.value = ColorSchemeChoice.getColorScheme(scheme, pallet)
        }
        state.showSnackbar(
            message = "Snackbar shown automatically!",
            duration = SnackbarDuration.Short
        )
    }



    SideEffect {
        systemUiController.setSystemBarsColor(color = Color.Transparent, darkIcons = true)
    }



    MaterialTheme(
        colorScheme = colorSchemeChoice.value,
        typography = Typography,
        content = content
    )
}

private fun setDummyText(dummyText: String) {
}
/**
 * The write is launched rather than awaited, so the combine transform returns without waiting for
 * the store. Because it uses the composition's scope, an unfinished write is cancelled if the
 * theme leaves composition.
 */
private fun setColorScheme(
    scope:CoroutineScope,
    dataStore: NoteDataStore,value :String,
) {
    scope.launch {
        dataStore.setStringData("COLOR_SCHEME", value)
    }
}
private fun setColorPallet(
    scope:CoroutineScope,
    dataStore: NoteDataStore,value :String,
) {
    scope.launch {
        dataStore.setStringData("COLOR_PALLET", value)
    }
}
