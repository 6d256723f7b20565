package app.ui.tasks

import com.ellezo.app.domain.model.ConversionTask

/**
 * Tasks shown together under one status bucket, in list order.
 */
data class TaskGroup(
    val bucket: TaskStatus,
    val tasks: List<ConversionTask>,
)
