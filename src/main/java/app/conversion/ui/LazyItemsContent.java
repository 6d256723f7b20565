/*
 * Renders one row of a lazy list for a given index, in one of two modes chosen by kind. Kind 0
 * shows a FileFormat card whose click calls a selection callback, and any other kind shows a
 * ConversionTask history row. Each call works out which inputs changed, lets the Composer decide
 * whether to run or skip, and caches the click action so the same instance is reused until its
 * inputs change.
 */
package app.conversion.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.ellezo.app.domain.model.ConversionTask;
import com.ellezo.app.domain.model.FileFormat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class LazyItemsContent implements Function4 {
    public final int kind;
    public final List items;
    /**
     * Holds a Function1 selection callback for kind 0 and a MutableState for other kinds. A wrong
     * type causes ClassCastException when a row is drawn, as does an items list whose elements do
     * not match the mode.
     */
    public final Object captured;

    public LazyItemsContent(List items, Object captured, int kind) {
        this.kind = kind;
        this.items = items;
        this.captured = captured;
    }
    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        Object result;
        switch (this.kind) {
            case 0: {
                LazyItemScope scope = (LazyItemScope) p1;
                int index = ((Number) p2).intValue();
                Composer composer = (Composer) p3;
                int flags = ((Number) p4).intValue();
                Function1 onSelect = (Function1) this.captured;
                // Merge the caller's changed flags with whether scope and index changed
                int changed = flags;
                // Mask 6 covers the scope's bits. When the caller left them at 0, the scope is
                // compared here, adding 4 if it changed and 2 if not. Mask 48 and the values 32
                // and 16 do the same for index.
                if ((flags & 6) == 0) {
                    changed |= composer.changed(scope) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    changed |= composer.changed(index) ? 32 : 16;
                }
                // Worked case: flags 0 with nothing changed gives changed 18, and 18 & 147 is not
                // 146, so the row asks to run. Flags 146 stay 146, which lets the Composer skip
                // when the force bit 1 is clear.
                if (composer.shouldExecute((changed & 147) != 146, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    // This throws if index is outside items or if the element is not a FileFormat.
                    FileFormat format = (FileFormat) items.get(index);
                    composer.startReplaceGroup(956031871);
                    // Using | rather than || makes both changed checks run every time, which keeps
                    // the Composer's slot reads in step between compositions.
                    boolean dirty = composer.changed(onSelect) | composer.changed(format.ordinal());
                    Object value = composer.rememberedValue();
                    // The action is rebuilt when onSelect or the format's ordinal changed, or on
                    // first composition when the slot is empty. Otherwise the stored instance is
                    // passed on.
                    if (dirty || value == Composer.Companion.getEmpty()) {
                        value = new ActionWithTarget(0, onSelect, format);
                        composer.updateRememberedValue(value);
                    }
                    FormatItemCard.formatItem(format, (Function0) value, composer, 0);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                result = Unit.INSTANCE;
                break;
            }
            default: {
                LazyItemScope scope = (LazyItemScope) p1;
                int index = ((Number) p2).intValue();
                Composer composer = (Composer) p3;
                int flags = ((Number) p4).intValue();
                int changed = flags;
                if ((flags & 6) == 0) {
                    changed |= composer.changed(scope) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    changed |= composer.changed(index) ? 32 : 16;
                }
                if (composer.shouldExecute((changed & 147) != 146, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    ConversionTask task = (ConversionTask) items.get(index);
                    composer.startReplaceGroup(602089651);
                    // The cached action is rebuilt when a different task instance sits at this
                    // index.
                    boolean dirty = composer.changedInstance(task);
                    Object value = composer.rememberedValue();
                    if (dirty || value == Composer.Companion.getEmpty()) {
                        value = new ActionWithTarget(1, task, (MutableState) this.captured);
                        composer.updateRememberedValue(value);
                    }
                    // Default mask 30 sets the bits for parameters 1 through 4, so the two false
                    // and two null arguments are replaced by historyRow's own defaults.
                    UiShared.historyRow(task, false, false, null, null, (Function0) value, composer, 0, 30);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
