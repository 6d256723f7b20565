package app.conversion.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.layout.ComposeContentLambda
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ellezo.app.R

/** Screens of the PDF tools that the compiled lambdas call by this name. */
object ScreenComposables {
    /**
     * PDF to images: the file card, PNG or JPG, the page ranges and the start button, which opens
     * the folder picker; [onFolder] gets the folder chosen. [onFormat] edits the draft,
     * [onRanges] takes the ranges as typed.
     */
    @JvmStatic
    @Composable
    fun pdfToImagesScreen(
        draft: PdfToImagesDraft,
        onBack: () -> Unit,
        onFormat: (PdfToImagesDraft.() -> PdfToImagesDraft) -> Unit,
        onRanges: (String) -> Unit,
        onFolder: (Uri) -> Unit,
    ) {
        val folderPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri -> uri?.let(onFolder) }
        PdfConfigurationScaffold(
            stringResource(R.string.tool_pdf_to_images_title),
            stringResource(R.string.tool_pdf_to_images_subtitle),
            onBack,
        ) {
            ComposeContentLambda(draft, onFormat, onRanges, folderPicker, 9)(this)
        }
    }
}
