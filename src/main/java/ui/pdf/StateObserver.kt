/*
 * Runs a start/stop effect pair from lifecycle events. On start it stores the callback's result in
 * a shared ObjectRef; on stop it runs that result's stop-or-dispose effect and clears the ref,
 * which EffectDisposer also reads on disposal.
 */
package ui.pdf

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import functions.ValueCallback
import kotlin.jvm.internal.Ref

class StateObserver(
    val scope: LifecycleStartStopEffectScope,
    val holder: Ref.ObjectRef<Any?>,
    val onStart: ValueCallback
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The ordinals follow Lifecycle.Event's declared order, where 1 is ON_START and 4 is
        // ON_STOP.
        when (event.ordinal) {
            1 -> holder.element = onStart.invoke(scope)
            4 -> {
                val disposable = holder.element as LifecycleStopOrDisposeEffectResult?
                disposable?.runStopOrDisposeEffect()
                holder.element = null
            }
        }
    }
}
