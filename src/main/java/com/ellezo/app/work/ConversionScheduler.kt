package com.ellezo.app.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ellezo.app.domain.model.ConversionTask
import kotlinx.coroutines.flow.first

/**
 * Runs stored tasks through WorkManager: one unique work per task id, tagged with the id, whose
 * ConversionWorker loads the task and runs it. WorkManager is looked up on each call, so the
 * instance in use is always the current one.
 */
class ConversionScheduler(context: Context) : BatchScheduler {
    private val context = context.applicationContext

    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    /** Queues the task; a task queued again (a retry) replaces its earlier work. */
    fun enqueue(taskId: String) {
        val request = OneTimeWorkRequestBuilder<ConversionWorker>()
            .setInputData(workDataOf(ConversionWorker.KEY_TASK_ID to taskId))
            .addTag(TAG)
            .addTag(TASK_TAG_PREFIX + taskId)
            .build()
        workManager.enqueueUniqueWork(WORK_NAME_PREFIX + taskId, ExistingWorkPolicy.REPLACE, request)
    }

    override fun enqueueTasks(batchId: String, tasks: List<ConversionTask>) {
        tasks.forEach { enqueue(it.id) }
    }

    fun cancel(taskId: String) {
        workManager.cancelUniqueWork(WORK_NAME_PREFIX + taskId)
    }

    /** Ids of the tasks whose work is queued, blocked or running. */
    suspend fun activeTaskIds(): Set<String> =
        workManager.getWorkInfosByTagFlow(TAG).first()
            .filter { !it.state.isFinished }
            .flatMap { info -> info.tags.filter { it.startsWith(TASK_TAG_PREFIX) } }
            .map { it.removePrefix(TASK_TAG_PREFIX) }
            .toSet()

    /** Drops the single shared queue that earlier versions ran tasks through. */
    fun cancelLegacyQueue() {
        workManager.cancelUniqueWork(LEGACY_QUEUE)
    }

    companion object {
        const val TAG = "conversion"
        private const val TASK_TAG_PREFIX = "task:"
        private const val WORK_NAME_PREFIX = "conversion-"
        private const val LEGACY_QUEUE = "conversion_queue"
    }
}
