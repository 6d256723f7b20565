package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-runs PresetViews.presetStrip with its stored arguments. Both variants
 * make the same call.
 */
public final class SectionListLambda implements Function2 {
    public final int variant;
    public final List items;
    public final String heading;
    public final Function1 onItemClick;
    public final Function0 onHeaderAction;
    public final boolean enabled;
    public final int changedBits;
    public final int changedBits2;

    public SectionListLambda(List list, String heading, Function1 onItemClick, Function0 onHeaderAction, boolean enabled, int changedBits, int changedBits2, final int variant) {
        this.variant = variant;
        this.items = list;
        this.heading = heading;
        this.onItemClick = onItemClick;
        this.onHeaderAction = onHeaderAction;
        this.enabled = enabled;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The caller's flags are null-checked and otherwise ignored. Only the first stored
                // word gets the forced low bit and updateChangedFlags, and changedBits2 is passed
                // as stored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PresetViews.presetStrip(this.items, this.heading, this.onItemClick, this.onHeaderAction, this.enabled, composer, updateChangedFlags, this.changedBits2);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PresetViews.presetStrip(this.items, this.heading, this.onItemClick, this.onHeaderAction, this.enabled, composer, updateChangedFlags, this.changedBits2);
                return Unit.INSTANCE;
            }
        }
    }
}
