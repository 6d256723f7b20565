/*
 * Runs one of two conversion-repository actions as a suspend block that takes a CoroutineScope and
 * ignores it. A caseIndex of 0 queues the first active task, and any other value clears finished
 * entries through the DAO.
 */
package app.conversion.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class PendingTaskLoader(
    private val viewModel: AppViewModel,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /** As a coroutine block: the continuation slot of the compiled lambda stays unused. */
    constructor(viewModel: AppViewModel, continuation: Continuation<*>?, caseIndex: Int) : this(viewModel, caseIndex)

    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(unit: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                // Only the first active task is enqueued; if the list is empty, the queue is left
                // untouched.
                viewModel.repositories.conversionRepository.listActiveTasks().firstOrNull()?.let { viewModel.taskQueue.enqueue(it) }
            }
            else -> {
                viewModel.repositories.conversionRepository.conversionDao.clearFinished()
            }
        }
    }
}
