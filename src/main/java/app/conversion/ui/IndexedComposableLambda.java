package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-runs ProgressBar for the stored percent, with the low flags bit forced on.
 * The caller's flags are only unboxed.
 */
public final class IndexedComposableLambda implements Function2 {
    public final int percent;
    public final int changedBits;

    public IndexedComposableLambda(final int percent, final int changedBits) {
        this.percent = percent;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        Composer composerImpl = (Composer) composer;
        ((Integer) changedFlags).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        TaskCenterScreenKt.ProgressBar(this.percent, composerImpl, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
