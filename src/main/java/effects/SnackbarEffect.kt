package effects

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.conversion.ui.AppViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the view model's pending message in the snackbar, then clears it so that it is shown
 * once. [continuation] and [kind] are the compiled lambda's slots; kind 10 is this effect.
 */
class SnackbarEffect(
    private val message: State<String?>,
    private val hostState: SnackbarHostState,
    private val viewModel: AppViewModel,
    private val continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = message.value ?: return
        hostState.showSnackbar(text)
        viewModel.clearMessage()
    }
}
