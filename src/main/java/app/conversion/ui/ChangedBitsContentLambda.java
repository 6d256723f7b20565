/*
 * Re-invokes watermarkScreen with the draft and three callbacks stored at construction, using the
 * Composer that arrives as the first argument. An instance can be kept and called again later to
 * redraw the same screen with the same inputs.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ChangedBitsContentLambda implements Function2 {
    public final int kind;
    public final PdfWatermarkDraft draft;
    public final Function0 onBack;
    public final Function3 onWatermarkChange;
    public final Function1 onSaveAs;
    /**
     * Changed-parameter mask from the first call. It is stored unmodified and adjusted only when
     * the screen is re-invoked.
     */
    public final int changedBits;

    public ChangedBitsContentLambda(PdfWatermarkDraft draft, Function0 onBack, Function3 onWatermarkChange, Function1 onSaveAs, int changedBits, int kind) {
        this.kind = kind;
        this.draft = draft;
        this.onBack = onBack;
        this.onWatermarkChange = onWatermarkChange;
        this.onSaveAs = onSaveAs;
        this.changedBits = changedBits;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        Object result;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // ORing in the lowest bit (value 1) before updateChangedFlags marks the call as
                // forced, so the screen body runs instead of being skipped as unchanged.
                ScreenComposables.watermarkScreen(this.draft, this.onBack, this.onWatermarkChange, this.onSaveAs, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                result = Unit.INSTANCE;
                break;
            }
            default: {
                Composer composer = (Composer) p1;
                ScreenComposables.watermarkScreen(this.draft, this.onBack, this.onWatermarkChange, this.onSaveAs, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
