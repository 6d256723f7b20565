@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package nodes

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import node.ComposeNodeHelper

/*
 * What an inlined Layout does to the node it has just started, under the compiled names: the
 * library's Updater (a value class, so its calls are statics of the class) and the setters of
 * ComposeUiNode's companion, made by node.ComposeNodeHelper.
 */

internal object Updater {
    /** An updater is its composer. */
    fun constructor_impl(composer: Composer): Composer = composer

    fun <V> set_impl_2(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) = ComposeNodeHelper.set(composer, value, block)
}

internal object NodeSetters {
    /** The node's measure policy, then the composition locals it resolves. */
    fun setPolicyAndLocals(node: ComposeUiNode.Companion, composer: Composer, policy: MeasurePolicy, updater: Composer, locals: CompositionLocalMap) =
        ComposeNodeHelper.setPolicyAndLocals(node, composer, policy, updater, locals)

    /** The node's key hash (set when it is new or the hash changed); gives the modifier's setter, which comes next. */
    fun applyKeyHash(node: ComposeUiNode.Companion, composer: Composer, hash: Int, updater: Composer): ComposeUiNode.(Modifier) -> Unit =
        ComposeNodeHelper.updateKeyHash(node, updater, hash, updater)
}
