package app.convert

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The ConversionEngine running the current task, in the coroutine context of its converter, so a
 * converter that reports its own progress (the media engines) reaches the task.
 */
class RunningEngine(val engine: ConversionEngine) : AbstractCoroutineContextElement(RunningEngine) {
    companion object Key : CoroutineContext.Key<RunningEngine>
}
