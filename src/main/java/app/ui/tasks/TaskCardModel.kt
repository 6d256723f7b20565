/*
 * Holds what one task card displays: the task, its status text, progress, optional notes, and an
 * optional conversion error.
 */
package app.ui.tasks

import app.errors.ConversionError
import com.ellezo.app.domain.model.ConversionTask

data class TaskCardModel(
    val task: ConversionTask,
    val statusText: String,
    val progress: Int,
    val firstProgressNote: String?,
    val secondProgressNote: String?,
    val completionNote: String?,
    val completionDetail: String?,
    val note: String?,
    val error: ConversionError?,
) {
    /** The card's title: the source file's name. */
    val name: String get() = task.sourceName

    /**
     * Returns progress unchanged, so it is a percentage only if callers store one.
     */
    val progressPercent: Int get() = progress
}
