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

/** The "pick a PDF" entry of a PDF screen: [launcher] opens the document picker for PDF files. */
class PdfPickCallbacks(private val launcher: ActivityResultLauncher<String>) : DialogCallbacks {
    override fun onPickPdf() = launcher.launch("application/pdf")
}
