package androidx.compose.foundation.text.contextmenu.provider

import androidx.compose.runtime.MutableState

/**
 * The app's dismiss click, as the text-button lambdas remember it: it shuts
 * what [state] keeps open. The kinds (3 on the convert screen, 9 and 10 on the settings screen)
 * only tell the instances apart.
 */
class DismissAction(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
