/*
 * Supplies the content of a text button in three places. Each variant draws a TextButton whose
 * click action is a DismissAction built from the shared MutableState and a variant-specific
 * number, with a fixed label taken from ConversionLambdas or SettingsLambdas. The action is
 * remembered in the composer's slot so recompositions reuse it, and the body is skipped when the
 * composer allows it. Tracing wraps the body only while a trace is in progress.
 */
package app.conversion.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import app.convert.SettingsLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextButtonContent implements Function2 {
    public final int variant;
    /**
     * Shared by all three variants; each passes it to the DismissAction it remembers.
     */
    public final MutableState state;

    public TextButtonContent(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Variant 0 uses ConversionLambdas.textButtonLabel, 1 uses
        // SettingsLambdas.firstTextButtonLabel, and every other value uses secondTextButtonLabel.
        switch (this.variant) {
            case 0: {
                Composer composerImpl = (Composer) composer;
                int intValue = (Integer) changedFlags;
                // When (intValue & 3) == 2 the composer may skip, as for intValue 2. In that case
                // skipToGroupEnd below leaves the previous button in place.
                if (composerImpl.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(963971946, intValue, -1,
                                "com.ellezo.app.ui.ConversionScreen.<anonymous> (ConversionScreens.kt:458)");
                    }
                    Object rememberedValue = composerImpl.rememberedValue();
                    // The action is built only while the slot is empty, so it is created once and
                    // reused on every later pass.
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new androidx.compose.foundation.text.contextmenu.provider.DismissAction(this.state, 3);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    // Only the click action and the label are given. The remaining optional
                    // arguments are null or false, and the two trailing ints are passed as fixed
                    // values.
                    ButtonKt.TextButton((Function0) rememberedValue, null, false, null, null, null, null, null, null, ConversionLambdas.textButtonLabel, composerImpl, 0x30000006, 0x1fe);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composerImpl = (Composer) composer;
                int intValue = (Integer) changedFlags;
                if (composerImpl.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1209222012, intValue, -1,
                                "com.ellezo.app.ui.SettingsScreen.<anonymous> (HistorySettingsScreens.kt:492)");
                    }
                    Object rememberedValue2 = composerImpl.rememberedValue();
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        // Same remember rule as variant 0, but the DismissAction takes 10.
                        rememberedValue2 = new androidx.compose.foundation.text.contextmenu.provider.DismissAction(this.state, 10);
                        composerImpl.updateRememberedValue(rememberedValue2);
                    }
                    ButtonKt.TextButton((Function0) rememberedValue2, null, false, null, null, null, null, null, null, SettingsLambdas.firstTextButtonLabel, composerImpl, 0x30000006, 0x1fe);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Any variant other than 0 and 1, negative values included.
            default: {
                Composer composerImpl = (Composer) composer;
                int intValue2 = (Integer) changedFlags;
                if (composerImpl.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1572151565, intValue2, -1,
                                "com.ellezo.app.ui.SettingsScreen.<anonymous> (HistorySettingsScreens.kt:527)");
                    }
                    Object rememberedValue3 = composerImpl.rememberedValue();
                    if (rememberedValue3 == Composer.Companion.getEmpty()) {
                        // Built once as in the other branches, with 9 as its number.
                        rememberedValue3 = new androidx.compose.foundation.text.contextmenu.provider.DismissAction(this.state, 9);
                        composerImpl.updateRememberedValue(rememberedValue3);
                    }
                    // Only the label differs from variant 1's button call.
                    ButtonKt.TextButton((Function0) rememberedValue3, null, false, null, null, null, null, null, null, SettingsLambdas.secondTextButtonLabel, composerImpl, 0x30000006, 0x1fe);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
