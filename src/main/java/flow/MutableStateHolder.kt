package flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A state flow under the name the Java coroutines hold it by: [updateState] sets its value. */
class MutableStateHolder<T>(initial: T) {
    private val state = MutableStateFlow(initial)

    val flow: StateFlow<T> = state.asStateFlow()

    /** Sets the value; [expected] is not compared. */
    fun updateState(expected: Any?, value: T) {
        state.value = value
    }
}
