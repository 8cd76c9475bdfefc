package com.norrilia.notecolor.appbaraction;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds a single lambda that emits nothing, shared for use as an empty content slot.
 */
public final class ComposableSingletons$NoteCreationAppBarKt {
    public static final ComposableSingletons$NoteCreationAppBarKt INSTANCE = new ComposableSingletons$NoteCreationAppBarKt();

    // Empty content slot
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(-2003842568,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // Skip when nothing changed and the composer allows skipping
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2003842568, changed, -1,
                                "com.norrilia.notecolor.appbaraction.ComposableSingletons$NoteCreationAppBarKt.lambda-1.<anonymous> (NoteCreationAppBar.kt:28)");
                    }
                    // Nothing is drawn between the trace start and end. The only work here is
                    // keeping the trace calls paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /**
     * Always the same static instance, so passing it never looks like a changed parameter.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }
}
