package app.conversion.ui

import androidx.compose.runtime.Composable
import com.ellezo.app.domain.model.ConversionTask

/** The shared composables of UiShared.kt under the names the item lambdas call them by (UiShared.x). */
internal object UiShared {
    /** The history row with its selection left out (the plain list's call: onClick only). */
    @JvmStatic
    @Composable
    fun historyRow(
        task: ConversionTask,
        selectable: Boolean = false,
        checked: Boolean = false,
        onSelected: (() -> Unit)? = null,
        onLongClick: (() -> Unit)? = null,
        onClick: () -> Unit,
    ) = HistoryRow(task, selectable, checked, onSelected ?: {}, onLongClick ?: {}, onClick)

    @Composable
    fun fileCard(label: String, subtitle: String) = FileCard(label, subtitle)

    @Composable
    fun fieldLabel(text: String) = FieldLabel(text)

    fun formatFileSize(size: Long): String = app.conversion.ui.formatFileSize(size)
}
