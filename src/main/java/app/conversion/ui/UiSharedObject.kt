package app.conversion.ui

import androidx.compose.runtime.Composable

/** The shared composables of UiShared.kt under the names the item lambdas call them by (UiShared.x). */
internal object UiShared {
    @Composable
    fun fileCard(label: String, subtitle: String) = FileCard(label, subtitle)

    @Composable
    fun fieldLabel(text: String) = FieldLabel(text)

    fun formatFileSize(size: Long): String = app.conversion.ui.formatFileSize(size)
}
