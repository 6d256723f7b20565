package shared

import app.conversion.ui.AppViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The view model's refresh as a coroutine block: kind 17 shows the stored state of the task in the
 * view model's result again. The continuation slot of the compiled lambda stays unused.
 */
class RefreshCoroutine(
    private val viewModel: AppViewModel,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refresh()
    }
}
