package app.ui.tasks

/**
 * Task cards shown together under one status bucket, in list order.
 */
internal data class TaskGroup(
    val bucket: TaskStatus,
    val tasks: List<TaskCardModel>,
)
