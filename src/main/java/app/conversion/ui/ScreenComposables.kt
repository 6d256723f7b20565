package app.conversion.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.ComposeContentLambda
import androidx.compose.foundation.lazy.layout.LazyItemContentLambda
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.convert.WatermarkPosition
import app.ui.actions.ComposeScreenLambda
import app.ui.compose.ComposeDestination
import app.ui.compose.asComposable
import com.ellezo.app.R
import com.ellezo.app.domain.model.FileFormat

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

    /**
     * Metadata: the file card, title, author, subject and keywords (filled from the document's
     * own), and the start button, which opens save-as; [onSave] gets the four fields and the
     * document chosen. The parameter types are those ConversionPanelComposable restarts it with.
     */
    @JvmStatic
    @Composable
    fun pdfMetadataPanel(draft: PdfMetadataDraft, onBack: () -> Any?, onSave: (Any?, Any?, Any?, Any?, Any?) -> Any?) {
        val info = draft.metadata
        val title = remember(draft) { mutableStateOf(info.title) }
        val author = remember(draft) { mutableStateOf(info.author) }
        val subject = remember(draft) { mutableStateOf(info.subject) }
        val keywords = remember(draft) { mutableStateOf(info.keywords) }
        val saveAs = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument(FileFormat.PDF.mimeType)) { uri ->
            if (uri != null) onSave(title.value, author.value, subject.value, keywords.value, uri)
        }
        PdfConfigurationScaffold(
            stringResource(R.string.tool_pdf_metadata_title),
            stringResource(R.string.tool_pdf_metadata_subtitle),
            { onBack() },
        ) {
            compiledItem("pdf-metadata-file", ComposeDestination(draft, 6))
            compiledItem("pdf-metadata-fields", LazyItemContentLambda(title, author, subject, keywords, 7))
            compiledItem("pdf-metadata-start", ComposeScreenLambda(9, saveAs, draft))
        }
    }

    /**
     * Watermark: the file card, the text, its position and opacity (each change goes to
     * [onChange]), and the start button, which opens save-as; [onSave] gets the document chosen.
     */
    @JvmStatic
    @Composable
    fun watermarkScreen(
        draft: PdfWatermarkDraft,
        onBack: () -> Unit,
        onChange: (String, Float, WatermarkPosition) -> Unit,
        onSave: (Uri) -> Unit,
    ) {
        val text = remember(draft.document) { mutableStateOf(draft.text) }
        val opacity = remember(draft.document) { mutableStateOf(draft.opacity) }
        val position = remember(draft.document) { mutableStateOf(draft.position) }
        val saveAs = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument(FileFormat.PDF.mimeType)) { uri -> uri?.let(onSave) }
        val start = stringResource(R.string.action_start_pdf_watermark)
        PdfConfigurationScaffold(
            stringResource(R.string.tool_pdf_watermark_title),
            stringResource(R.string.tool_pdf_watermark_subtitle),
            onBack,
        ) {
            compiledItem("pdf-watermark-file", ComposeDestination(draft, 13))
            item("pdf-watermark-text") { WatermarkItemContent(onChange, text, opacity, position, 0).invoke(this) }
            item("pdf-watermark-position") { WatermarkItemContent(onChange, position, text, opacity, 1).invoke(this) }
            item("pdf-watermark-opacity") { WatermarkItemContent(opacity, onChange, text, position).invoke(this) }
            item("pdf-watermark-start") {
                PrimaryPdfButton(start, { saveAs.launch(draft.document.name.substringBeforeLast(".") + "_watermark.pdf") })
            }
        }
    }
}

/** A row whose content is a compiled composable lambda (scope, composer, changed). */
internal fun LazyListScope.compiledItem(key: String, content: Any) =
    item(key, content = composableLambdaInstance(key.hashCode(), true, content).asComposable<@Composable LazyItemScope.() -> Unit>())
