package app.conversion.ui

import androidx.compose.runtime.MutableState

/** Reads a remembered on/off state (the history's selection mode) as the list builders test it. */
internal object ListVisibility {
    fun isVisible(state: MutableState<*>): Boolean = state.value as Boolean
}
