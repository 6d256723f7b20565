package format

import app.ui.tasks.TaskCardModel
import app.ui.tasks.TaskStatus
import app.util2.ConversionUtils
import com.ellezo.app.R

/**
 * What a screen reader says for a task card: its title, its status group, its format line and,
 * while it runs or is paused, its progress.
 */
fun taskCardLabel(card: TaskCardModel, status: TaskStatus): String {
    val title = card.task.outputName ?: card.task.sourceName
    val statusLabel = when (status) {
        TaskStatus.RUNNING -> ConversionUtils.getLocalizedString(R.string.bucket_running, "进行中")
        TaskStatus.WAITING -> ConversionUtils.getLocalizedString(R.string.bucket_waiting, "等待中")
        TaskStatus.PAUSED -> ConversionUtils.getLocalizedString(R.string.bucket_paused, "已暂停")
        TaskStatus.FAILED -> ConversionUtils.getLocalizedString(R.string.bucket_failed, "失败")
        TaskStatus.COMPLETED -> ConversionUtils.getLocalizedString(R.string.bucket_completed, "已完成")
    }
    val progress = "${card.progress}%".takeIf { status == TaskStatus.RUNNING || status == TaskStatus.PAUSED }
    return listOfNotNull(title, statusLabel, card.statusText, progress).joinToString("，")
}
