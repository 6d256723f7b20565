package node;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The updates a layout node emitted by hand gets, as Compose's inlined node code makes them
 * (Updater.set, the composite key hash written only when inserting or changed); the updater is
 * the composer, as node.Updater gives it.
 */
public final class ComposeNodeHelper {
    private ComposeNodeHelper() {
    }

    /** Writes the node's measure policy and composition locals through the updater. */
    public static void setPolicyAndLocals(ComposeUiNode.Companion companion, Composer updater, MeasurePolicy policy, Composer localsUpdater, CompositionLocalMap locals) {
        set(updater, policy, companion.getSetMeasurePolicy());
        set(localsUpdater, locals, companion.getSetResolvedCompositionLocals());
    }

    /** Writes the node's composite key hash when it is new or changed; returns the modifier setter that follows. */
    public static Function2<ComposeUiNode, Modifier, Unit> updateKeyHash(ComposeUiNode.Companion companion, Composer updater, int key, Composer hashUpdater) {
        if (updater.getInserting() || !Integer.valueOf(key).equals(updater.rememberedValue())) {
            updater.updateRememberedValue(key);
            hashUpdater.apply(key, companion.getSetCompositeKeyHash());
        }
        return companion.getSetModifier();
    }

    /** Updater.set: applies [value] to the node when it is new or changed. */
    @SuppressWarnings("unchecked")
    public static void set(Composer updater, Object value, Function2 block) {
        if (updater.getInserting() || !java.util.Objects.equals(updater.rememberedValue(), value)) {
            updater.updateRememberedValue(value);
            updater.apply(value, block);
        }
    }
}
