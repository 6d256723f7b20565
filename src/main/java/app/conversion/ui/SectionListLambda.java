/*
 * Restart lambda that replays a PresetViews.presetStrip call with the stored preset list, selected
 * id, apply and save callbacks, and the showSave flag. invoke casts the composer, checks the
 * caller's boxed flags for null only, and sends the stored flag words. Both variants make the same
 * call.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionListLambda implements Function2 {
    public final int variant;
    public final List items;
    public final String selectedMatchId;
    public final Function1 onApply;
    public final Function0 onSaveCurrent;
    public final boolean showSave;
    /**
     * Only this first word gets the low bit, via changedBits | 1, before updateChangedFlags.
     */
    public final int changedBits;
    /**
     * Passed to presetStrip as is, without updateChangedFlags.
     */
    public final int changedBits2;

    public SectionListLambda(List list, String selectedMatchId, Function1 onApply, Function0 onSaveCurrent, boolean showSave, int changedBits, int changedBits2, final int variant) {
        this.variant = variant;
        this.items = list;
        this.selectedMatchId = selectedMatchId;
        this.onApply = onApply;
        this.onSaveCurrent = onSaveCurrent;
        this.showSave = showSave;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // With stored bits 2 this sends updateChangedFlags(3); the incoming flags play no
                // part.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PresetViews.presetStrip(this.items, this.selectedMatchId, this.onApply, this.onSaveCurrent, this.showSave, composer, updateChangedFlags, this.changedBits2);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 lands here and repeats that call.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PresetViews.presetStrip(this.items, this.selectedMatchId, this.onApply, this.onSaveCurrent, this.showSave, composer, updateChangedFlags, this.changedBits2);
                return Unit.INSTANCE;
            }
        }
    }
}
