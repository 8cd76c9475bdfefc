package com.norrilia.notecolor.appbaraction;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.norrilia.notecolor.R;

import ir.kaaveh.sdpcompose.SdpHelperKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds the app bar's composable lambdas as static fields. They are built once, when the class
 * loads, so every caller gets the same instance on every recomposition.
 */
public final class ComposableSingletons$AppBarKt {
    public static final ComposableSingletons$AppBarKt INSTANCE = new ComposableSingletons$AppBarKt();

    // Search hint text
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1926951715,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // Skip when nothing changed and the composer allows skipping
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    // Skipping still has to move the composer past this group, or the groups that
                    // follow would be read out of step.
                    composer.skipToGroupEnd();
                } else {
                    // Tracing runs only while a trace is active. Every start needs its matching
                    // end further down.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1926951715, changed, -1,
                                "com.norrilia.notecolor.appbaraction.ComposableSingletons$AppBarKt.lambda-1.<anonymous> (AppBar.kt:111)");
                    }
                    // The hint string is looked up on each composition, so it follows the current
                    // configuration. It is shown at 14 ssp in gray.
                    AppBarKt._access$NavText__PLvOf0(StringResources_androidKt.stringResource(R.string.hint_search,
                            composer, 0), SdpHelperKt.getSsp(14, composer, 6), Color.Companion.getGray_0d7_KjU(),
                            SemanticsModifierKt.semantics$default((Modifier) Modifier.Companion_2, false,
                                    (Function1<SemanticsPropertyReceiver, Unit>) receiver -> Unit.INSTANCE, 1, null),
                            composer, 384, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    // Close icon
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1587484036,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // Same skip rule as the hint lambda above.
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1587484036, changed, -1,
                                "com.norrilia.notecolor.appbaraction.ComposableSingletons$AppBarKt.lambda-2.<anonymous> (AppBar.kt:121)");
                    }
                    // A null content description marks the close icon as decorative. Whatever
                    // clickable element wraps it must supply the accessible label.
                    IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.Filled.INSTANCE), null,
                            PaddingKt.padding_3ABfNKs((Modifier) Modifier.Companion_2, SdpHelperKt.getSdp(5, composer, 6)), 0L,
                            composer, 48, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /**
     * Returns the shared static instance; no new lambda is made per call.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }

    public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
        return lambda_2;
    }
}
