/*
 * Ends a disposable effect in one of two ways, chosen by kind. Kind 0 tears down a StateObserver
 * and its pending stop effect. Any other kind releases a back-stack entry from the PageHost entry
 * store and removes it from a snapshot list.
 */
package ui.pdf

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import app.composables.PageHost
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.internal.Ref

class EffectDisposer(
    val owner: Any?,
    val payload: Any?,
    val list: Any?,
    val kind: Int
) : DisposableEffectResult {

    override fun dispose() {
        when (kind) {
            0 -> {
                (owner as LifecycleOwner).lifecycle.removeObserver(payload as StateObserver)
                val disposable = (list as Ref.ObjectRef<*>).element as LifecycleStopOrDisposeEffectResult?
                disposable?.runStopOrDisposeEffect()
            }

            else -> {
                val entry = payload as NavBackStackEntry
                (owner as PageHost).entryStore().release(entry)
                @Suppress("UNCHECKED_CAST")
                (list as SnapshotStateList<Any?>).remove(entry)
            }
        }
    }
}
