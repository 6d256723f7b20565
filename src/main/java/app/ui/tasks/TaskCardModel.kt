package app.ui.tasks

import com.ellezo.app.domain.model.ConversionTask

/**
 * Precomputed display values for one task card; any nullable text may be absent.
 */
internal data class TaskCardModel(
    val task: ConversionTask,
    val route: String,
    val progressPercent: Int,
    val speedText: String?,
    val remainingText: String?,
    val sizeSummary: String?,
    val elapsedText: String?,
    val engineText: String?,
    val error: ConversionError?,
)
