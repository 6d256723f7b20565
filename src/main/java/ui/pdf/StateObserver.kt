package ui.pdf

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import functions.ValueCallback
import kotlin.jvm.internal.Ref
import results.Disposable

class StateObserver(
    val target: NavStateHolder,
    val holder: Ref.ObjectRef<Any?>,
    val onStart: ValueCallback
) : LifecycleEventObserver {

    /**
     * Ordinals follow `Lifecycle.Event` order. 1 is ON_START: the callback's result is kept. 4 is
     * ON_STOP: the kept result is disposed and cleared. All other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event.ordinal) {
            1 -> holder.element = onStart.invoke(target)
            4 -> {
                val disposable = holder.element as Disposable?
                disposable?.dispose()
                holder.element = null
            }
        }
    }
}
