/*
 * Saves the batch job, then each task, through the task repository. Only afterwards does it hand
 * all tasks to the scheduler under the batch id.
 */
package app.conversion.ui

import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.work.BatchScheduler

suspend fun enqueueBatchTasks(
    settings: ConversionSettings,
    batchJob: BatchJob,
    tasks: ArrayList<ConversionTask>,
    batchId: String,
) {
    settings.app.taskRepository.saveBatchJob(batchJob)
    tasks.forEach { task -> settings.app.taskRepository.saveTask(task) }
    (settings.app.scheduler as BatchScheduler).enqueueTasks(batchId, tasks)
}
