@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package nodes

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/*
 * What an inlined Layout does to the node it has just started, under the compiled names: the
 * library's Updater (a value class, so its calls are statics of the class) and the setters of
 * ComposeUiNode's companion.
 */

internal object Updater {
    /** An updater is its composer. */
    fun constructor_impl(composer: Composer): Composer = composer

    fun <V> set_impl_2(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(value, block)
}

internal object NodeSetters {
    /** The node's measure policy, then the composition locals it resolves. */
    fun setPolicyAndLocals(node: ComposeUiNode.Companion, composer: Composer, policy: MeasurePolicy, updater: Composer, locals: CompositionLocalMap) {
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(policy, node.SetMeasurePolicy)
        androidx.compose.runtime.Updater<ComposeUiNode>(updater).set(locals, node.SetResolvedCompositionLocals)
    }

    /** The node's key hash (set when it is new or the hash changed); gives the modifier's setter, which comes next. */
    fun applyKeyHash(node: ComposeUiNode.Companion, composer: Composer, hash: Int, updater: Composer): ComposeUiNode.(Modifier) -> Unit {
        androidx.compose.runtime.Updater<ComposeUiNode>(updater).set(hash, node.SetCompositeKeyHash)
        return node.SetModifier
    }
}
