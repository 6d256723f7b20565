/*
 * Restart lambda that re-runs FeatureItems.renderLayout with the stored draft and its back and
 * folder callbacks. Both branches of invoke make the same call. The caller's flags are only cast
 * and unboxed; the flags sent on are the stored bits with the low bit set, passed through
 * updateChangedFlags.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLayoutLambda implements Function2 {
    public final int variant;
    public final ArchiveExtractDraft draft;
    public final Function0 onBack;
    public final Function1 onFolder;
    /**
     * Captured flags from the original call; they are never combined with the caller's flags.
     */
    public final int changedBits;

    public ScreenLayoutLambda(ArchiveExtractDraft draft, Function0 onBack, Function1 onFolder, int changedBits, int variant) {
        this.variant = variant;
        this.draft = draft;
        this.onBack = onBack;
        this.onFolder = onFolder;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, final Object changedFlags) {
        Composer composerImpl = (Composer) composer;
        ((Integer) changedFlags).intValue();
        switch (this.variant) {
            case 0: {
                // For example, stored bits 0 become 0 | 1 = 1 before updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                FeatureItems.renderLayout(this.draft, this.onBack, this.onFolder, composerImpl, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                FeatureItems.renderLayout(this.draft, this.onBack, this.onFolder, composerImpl, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
