package app.conversion.ui

import com.ellezo.app.domain.model.ConversionTask

/** Stores the task, then hands its id to the conversion queue. */
internal suspend fun ConversionTaskController.saveAndEnqueue(task: ConversionTask) {
    val app = app
    // Saving first means the task is stored before its id reaches the queue.
    app.conversionRepository.save(task)
    app.conversionQueue.enqueue(task.id)
}

/** Follows the stored task and passes every update back to the controller. */
internal suspend fun ConversionTaskController.observeTask(task: ConversionTask) {
    val repository = app.conversionRepository
    val id = task.id
    // collect suspends until the flow ends or the caller is cancelled.
    repository.dao.observeById(id).collect { updated -> onTaskUpdated(updated) }
}
