package com.norrilia.notecolor

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.norrilia.notecolor.ui.theme.ColorF9FAFD

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class ScaffoldContent(
    private val hostActivity: BackupAndRestoreActivity,
    private val snackbarHostState: SnackbarHostState
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The mask 0b1011 must equal 0b0010 and the composer must allow skipping before
        // recomposition is skipped. Otherwise the scaffold is rebuilt.
        if (((changed and 0b1011) != 0b0010) || !composer.skipping
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1198339880,
                    changed,
                    -1,
                    "com.norrilia.notecolor.BackupAndRestoreActivity.onCreate.<anonymous>.<anonymous> (BackupAndRestoreActivity.kt:141)"
                )
            }
            Scaffold(
                modifier = Modifier
                    .fillMaxSize(),
                topBar = composableLambda(
                    composer,
                    -869678868,
                    /* tracked = */ true,
                    TopBarContent(hostActivity)
                ) as @Composable () -> Unit,
                snackbarHost = composableLambda(
                    composer,
                    -838041746,
                    /* tracked = */ true,
                    SnackbarHostContent(snackbarHostState)
                ) as @Composable () -> Unit,
                containerColor = ColorF9FAFD,
                content = composableLambda(
                    composer,
                    -482030217,
                    /* tracked = */ true,
                    ScreenContent(hostActivity)
                ) as @Composable (PaddingValues) -> Unit
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The skip path leaves the scaffold and its slots as last composed.
            composer.skipToGroupEnd()
        }
    }
}
