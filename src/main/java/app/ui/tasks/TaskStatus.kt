package app.ui.tasks

/** The status a task card is grouped under in the task centre; the groups show in [ordered]. */
enum class TaskStatus {
    RUNNING,
    WAITING,
    PAUSED,
    FAILED,
    COMPLETED;

    companion object {
        val ordered: List<TaskStatus> = entries
    }
}
