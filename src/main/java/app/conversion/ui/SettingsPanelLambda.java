/*
 * Holds the arguments of one TaskCenterScreen call so the composition can replay it. invoke casts
 * the composer, unboxes the caller's flags only to drop them, and sends the stored bits with the
 * low bit set through updateChangedFlags.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-runs TaskCenterScreen with the stored list, label map and three
 * callbacks. Both variants make the same call.
 */
public final class SettingsPanelLambda implements Function2 {
    public final int variant;
    public final List items;
    public final Map labels;
    public final Function1 onCancelTask;
    public final Function1 onRetryTask;
    public final Function1 onOpenTask;
    /**
     * Flags from the original call. After the low bit is set, this is the only flags value that
     * reaches TaskCenterScreen.
     */
    public final int changedBits;

    public SettingsPanelLambda(final List items, final Map labels, final Function1 onCancelTask,
            final Function1 onRetryTask, final Function1 onOpenTask, final int changedBits,
            final int variant) {
        this.variant = variant;
        this.items = items;
        this.labels = labels;
        this.onCancelTask = onCancelTask;
        this.onRetryTask = onRetryTask;
        this.onOpenTask = onOpenTask;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // The switch does not change the outcome: 0 and every other value run the same steps.
        switch (this.variant) {
            case 0: {
                Composer composerImpl = (Composer) composer;
                ((Integer) changedFlags).intValue();
                // 0x1 is the same low bit as the 1 used elsewhere; stored bits 6, for example,
                // give 6 | 1 = 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 0x1);
                // Arguments go in field order: list, label map, then the cancel, retry and open
                // callbacks.
                TaskCenterScreenKt.TaskCenterScreen(this.items, this.labels, this.onCancelTask, this.onRetryTask, this.onOpenTask,
                        composerImpl, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composerImpl = (Composer) composer;
                ((Integer) changedFlags).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 0x1);
                TaskCenterScreenKt.TaskCenterScreen(this.items, this.labels, this.onCancelTask, this.onRetryTask, this.onOpenTask,
                        composerImpl, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
