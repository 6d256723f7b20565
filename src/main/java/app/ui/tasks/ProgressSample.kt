package app.ui.tasks

/** One reading of a running task: its progress percent and bytes done at [time] (ms). */
data class ProgressSample(
    val progress: Int,
    val time: Long,
    val bytes: Long,
)
