package app.conversion.ui

import com.ellezo.app.domain.model.ConversionTask
import kotlinx.coroutines.CoroutineScope

internal class PendingTaskLoader(
    private val viewModel: AppViewModel,
    private val caseIndex: Int,
) {
    suspend fun run(unit: CoroutineScope) {
        // Only 0 enqueues; every other caseIndex clears finished tasks.
        when (caseIndex) {
            0 -> {
                (O1.v_2.X0(viewModel.repositories.conversionRepository.listActiveTasks()) as ConversionTask?)?.let { viewModel.taskQueue.enqueue(it) }
            }
            else -> {
                viewModel.repositories.conversionRepository.conversionDao.clearFinished()
            }
        }
    }
}
