package com.ellezo.app.work

import com.ellezo.app.domain.model.ConversionTask

/** Queues the stored tasks of one batch; how many run at once is ConversionLimiter's to say. */
interface BatchScheduler {
    fun enqueueTasks(batchId: String, tasks: List<ConversionTask>)
}
