package com.norrilia.notecolor.appbaraction;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import com.norrilia.notecolor.R;
import com.norrilia.notecolor.ui.theme.CustomFontKt;

import ir.kaaveh.sdpcompose.SdpHelperKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Static, build-once lambdas for the search bar: hint text, search icon, close icon and an empty
 * actions row.
 */
public final class ComposableSingletons$SearchAppBarKt {
    public static final ComposableSingletons$SearchAppBarKt INSTANCE = new ComposableSingletons$SearchAppBarKt();

    // Search hint text
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1658854771,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // Skip when nothing changed and the composer allows skipping
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1658854771, changed, -1,
                                "com.norrilia.notecolor.appbaraction.ComposableSingletons$SearchAppBarKt.lambda-1.<anonymous> (SearchAppBar.kt:87)");
                    }
                    // Resolved on every composition, so a configuration change picks up the new
                    // string.
                    String hint = StringResources_androidKt.stringResource(R.string.hint_search, composer, 0);
                    long gray = Color.Companion.getGray_0d7_KjU();
                    int textAlignStart = TextAlign.Companion.getStart_e0LSkKk();
                    long fontSize = SdpHelperKt.getSsp(14, composer, 6);
                    FontFamily urbanistFont = CustomFontKt.getUrbanistFont();
                    FontWeight medium = FontWeight.Companion.getMedium();
                    // The text fills the full width, so Start alignment places the hint at the
                    // leading edge of the whole field. With right-to-left layouts that edge is on
                    // the right.
                    TextKt.Text__4IGK_g(hint, SizeKt.fillMaxWidth$default((Modifier) Modifier.Companion_2, 0.0F, 1, null),
                            gray, fontSize, null, medium, urbanistFont, 0L, null, TextAlign.box_impl(textAlignStart), 0L, 0,
                            false, 0, 0, null, null, composer, 1769904, 0, 130448);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    // Search icon
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1213317460,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // Same skip rule as the hint lambda above.
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1213317460, changed, -1,
                                "com.norrilia.notecolor.appbaraction.ComposableSingletons$SearchAppBarKt.lambda-2.<anonymous> (SearchAppBar.kt:102)");
                    }
                    // This uses the painter overload of Icon for a drawable resource, unlike the
                    // vector overload used for the close icon. The null description leaves it
                    // decorative. The 5 sdp padding applies on every side.
                    IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.ic_search, composer, 0),
                            null,
                            PaddingKt.padding_3ABfNKs((Modifier) Modifier.Companion_2, SdpHelperKt.getSdp(5, composer, 6)), 0L,
                            composer, 56, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    // Close icon
    public static Function2<Composer, Integer, Unit> lambda_3 = (Function2) ComposableLambdaKt.composableLambdaInstance(-861292589,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-861292589, changed, -1,
                                "com.norrilia.notecolor.appbaraction.ComposableSingletons$SearchAppBarKt.lambda-3.<anonymous> (SearchAppBar.kt:112)");
                    }
                    // This matches the close icon in the app bar lambdas exactly. Change both
                    // together to keep the two bars looking alike.
                    IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.Filled.INSTANCE), null,
                            PaddingKt.padding_3ABfNKs((Modifier) Modifier.Companion_2, SdpHelperKt.getSdp(5, composer, 6)), 0L,
                            composer, 48, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    // Empty app bar actions
    public static Function3<RowScope, Composer, Integer, Unit> lambda_4 = (Function3) ComposableLambdaKt.composableLambdaInstance(1310790071,
            false, (Function3<RowScope, Composer, Integer, Unit>) (rowScope, composer, changed) -> {
                // The mask and expected value differ from the other lambdas because this one also
                // receives a RowScope. Revisit them if the parameter list changes.
                if ((changed & 0x51) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1310790071, changed, -1,
                                "com.norrilia.notecolor.appbaraction.ComposableSingletons$SearchAppBarKt.lambda-4.<anonymous> (SearchAppBar.kt:133)");
                    }
                    // The row gets no action items at all; only the trace pair runs.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /**
     * Each getter returns its shared static lambda unchanged.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }

    public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
        return lambda_2;
    }

    public final Function2<Composer, Integer, Unit> getLambda_3$app_release() {
        return lambda_3;
    }

    public final Function3<RowScope, Composer, Integer, Unit> getLambda_4$app_release() {
        return lambda_4;
    }
}
