package nodes;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import node.ComposeNodeHelper;

/**
 * The steps of an inlined Layout that set up the node being emitted (the updater is its composer):
 * its measure policy and composition locals, then its composite key hash. The one body is
 * node.ComposeNodeHelper's.
 */
public final class NodeSetup {
    private NodeSetup() {}

    public static void applyPolicyAndLocals(ComposeUiNode.Companion node, Composer updater, MeasurePolicy policy, Composer same, CompositionLocalMap locals) {
        ComposeNodeHelper.setPolicyAndLocals(node, updater, policy, updater, locals);
    }

    /** Sets the key hash when it is new or has changed; gives the modifier's setter, which comes next. */
    public static Function2<ComposeUiNode, Modifier, Unit> compositeHashUpdate(ComposeUiNode.Companion node, Composer updater, int keyHash, Composer same) {
        return ComposeNodeHelper.updateKeyHash(node, updater, keyHash, updater);
    }
}
