package app.conversion.ui

import actions.DialogCallbacks
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** [ToolCard] under the argument names the tool entries use. */
@Composable
internal fun toolCard(icon: ImageVector, title: String, desc: String, modifier: Modifier, onPick: () -> Unit) =
    ToolCard(title = title, subtitle = desc, icon = icon, modifier = modifier, onClick = onPick)

/**
 * The start entry of a PDF screen (kind 19, PDF to images): [launcher] opens the picker of the
 * output folder, which takes no input.
 */
class PdfPickCallbacks(private val launcher: ActivityResultLauncher<*>) : DialogCallbacks {
    @Suppress("UNCHECKED_CAST")
    override fun onPickPdf() = (launcher as ActivityResultLauncher<Any?>).launch(null)
}
