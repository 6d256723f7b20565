/*
 * The PDF editor hub and four tool screens that build or take apart PDFs: images to PDF, PDF to
 * images, merge and split. The hub's cards come from the pdfTools list; a tap starts that tool's
 * system picker, and what is picked goes to a ConversionActionHandler, which opens the tool's
 * route. Each tool screen then collects its draft from viewModel.pageLoader and shows
 * EmptyPdfSelection while there is none. It starts work either through rememberPdfSaveAs, which
 * asks for an output document, or through a folder picker. A start that returns true navigates to
 * "tasks".
 */
package screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.layout.ComposeContentLambda
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.Crop
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.material.icons.outlined.UnfoldLess
import androidx.compose.material.icons.outlined.ViewModule
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.conversion.ui.AppViewModel
import app.conversion.ui.ClickHandler
import app.conversion.ui.ContentHolder
import app.conversion.ui.ConversionActionHandler
import app.conversion.ui.EmptyPdfSelection
import app.conversion.ui.HubCard
import app.conversion.ui.HubCardRow
import app.conversion.ui.IconItemContent
import app.conversion.ui.ImagesToPdfDraft
import app.conversion.ui.ImagesToPdfRow
import app.conversion.ui.PdfConfigurationScaffold
import app.conversion.ui.PdfMergeDraft
import app.conversion.ui.PdfSplitDraft
import app.conversion.ui.PdfToImagesDraft
import app.conversion.ui.PreviewComposables
import app.conversion.ui.PrimaryPdfButton
import app.conversion.ui.PrivacyHint
import app.conversion.ui.ScreenComposables
import app.conversion.ui.ScreenList
import app.conversion.ui.compiledItem
import app.conversion.ui.moveImage
import app.conversion.ui.moveMergeDocument
import app.conversion.ui.pageRangesValid
import app.conversion.ui.removeImage
import app.conversion.ui.removeMergeDocument
import app.conversion.ui.setSplitRanges
import app.conversion.ui.startImagesToPdf
import app.conversion.ui.startMerge
import app.conversion.ui.startPdfToImages
import app.conversion.ui.startSplit
import app.conversion.ui.updatePdfToImages
import app.picker.SelectedDocument
import app.ui.actions.ComposeScreenLambda
import app.ui.compose.ScreenItemContent
import app.ui.compose.asComposable
import com.ellezo.app.R
import com.ellezo.app.domain.model.FileFormat

/**
 * A card of the pdf_tools hub: its labels (those the tool menu gives the kind), the picker input
 * of [pickerKind] (ClickHandler) and the ConversionActionHandler kind [handlerKind] that takes
 * what was picked (one document, or several with [multiple]) and opens the tool's route.
 */
private class PdfTool(
    val title: Int,
    val subtitle: Int,
    val icon: ImageVector,
    val pickerKind: Int,
    val handlerKind: Int,
    val multiple: Boolean = false,
)

/**
 * Twelve tools in hub order. The list's indices also index the launchers built in PdfToolsScreen,
 * so both must stay aligned. Picker and handler kinds are separate numbers: several tools use the
 * same value for both, while others differ, for instance the page manager with picker 23 and
 * handler 12. Only images to PDF and merge take several documents.
 */
private val pdfTools = listOf(
    PdfTool(R.string.tool_images_to_pdf_title, R.string.tool_images_to_pdf_subtitle, Icons.Outlined.PictureAsPdf, 18, 10, multiple = true),
    PdfTool(R.string.tool_pdf_to_images_title, R.string.tool_pdf_to_images_subtitle, Icons.Outlined.Image, 13, 13),
    PdfTool(R.string.tool_pdf_merge_title, R.string.tool_pdf_merge_subtitle, Icons.Outlined.Layers, 14, 14, multiple = true),
    PdfTool(R.string.tool_pdf_split_title, R.string.tool_pdf_split_subtitle, Icons.Outlined.ContentCut, 15, 15),
    PdfTool(R.string.tool_pdf_delete_pages_title, R.string.tool_pdf_delete_pages_subtitle, Icons.Outlined.DeleteOutline, 16, 16),
    PdfTool(R.string.tool_pdf_rotate_pages_title, R.string.tool_pdf_rotate_pages_subtitle, Icons.Outlined.Refresh, 17, 17),
    PdfTool(R.string.tool_pdf_page_manager_title, R.string.tool_pdf_page_manager_subtitle, Icons.Outlined.ViewModule, 23, 12),
    PdfTool(R.string.tool_pdf_compress_title, R.string.tool_pdf_compress_subtitle, Icons.Outlined.UnfoldLess, 21, 18),
    PdfTool(R.string.tool_pdf_security_title, R.string.tool_pdf_security_subtitle, Icons.Outlined.Lock, 19, 19),
    PdfTool(R.string.tool_pdf_crop_title, R.string.tool_pdf_crop_subtitle, Icons.Outlined.Crop, 20, 20),
    PdfTool(R.string.tool_pdf_metadata_title, R.string.tool_pdf_metadata_subtitle, Icons.Outlined.Info, 22, 21),
    PdfTool(R.string.tool_pdf_watermark_title, R.string.tool_pdf_watermark_subtitle, Icons.Outlined.TextFields, 25, 11),
)

/**
 * This padding is used by the images-to-PDF list, which lays out its own LazyColumn instead of the
 * scaffold.
 */
private val screenPadding = PaddingValues(horizontal = 24.dp, vertical = 10.dp)

/** Save-as for a PDF tool's output: the document chosen goes to [start], and a task started opens the task centre. */
@Composable
internal fun rememberPdfSaveAs(navController: NavHostController, start: (Uri) -> Boolean) =
    rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument(FileFormat.PDF.mimeType)) { uri ->
        if (uri != null && start(uri)) navController.navigate("tasks")
    }

/** The pdf_tools hub: back, the editor title and a card per PDF tool, each opening its picker. */
@Composable
internal fun PdfToolsScreen(viewModel: AppViewModel, navController: NavHostController) {
    // One launcher per tool, registered by mapping over pdfTools during composition. Compose
    // remembers the launchers by call order, so the list must keep its size and order while the
    // screen is shown; launchers[i] then belongs to pdfTools[i]. A new handler is built for each
    // tool on every composition.
    val launchers: List<ActivityResultLauncher<Array<String>>> = pdfTools.map { tool ->
        val handler = ConversionActionHandler(viewModel, navController, tool.handlerKind)
        if (tool.multiple) {
            // A multi-document pick ignores an empty list, which is what a cancelled picker
            // returns.
            rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris -> if (uris.isNotEmpty()) handler(uris) }
        } else {
            // A single pick ignores null, which is returned when the picker is cancelled.
            rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> if (uri != null) handler(uri) }
        }
    }
    ScreenList {
        item("pdf-tools-header") { IconItemContent(12) { navController.popBackStack() }() }
        item("pdf-tools-title", content = ContentHolder.content.asComposable())
        // Cards go two to a row. Indices 0..11 chunk into [0,1], [2,3] up to [10,11], giving six
        // rows keyed by their first index: pdf-tools-0, pdf-tools-2 and so on. An odd count would
        // leave one card alone in the last row.
        pdfTools.indices.chunked(2).forEach { row ->
            item("pdf-tools-${row.first()}") {
                HubCardRow(
                    *row.map { index ->
                        val tool = pdfTools[index]
                        // A ClickHandler is built on each tap from the tool's launcher and picker
                        // kind, then invoked to open the picker.
                        HubCard(tool.title, tool.subtitle, tool.icon) { ClickHandler(launchers[index], tool.pickerKind).invoke() }
                    }.toTypedArray(),
                )
            }
        }
        item("pdf-tools-privacy") { PrivacyHint() }
    }
}

/** Images to PDF: the images in their order (up, down, remove), the A4 hint and the save-as start. */
@Composable
internal fun ImagesToPdfScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.imagesToPdfDraft.collectAsState()
    val saveAs = rememberPdfSaveAs(navController, loader::startImagesToPdf)
    // Unlike the other screens, the empty state here asks the user to choose a file rather than a
    // PDF.
    val draft = state as? ImagesToPdfDraft ?: return EmptyPdfSelection(stringResource(R.string.choose_file))
    LazyColumn(Modifier.fillMaxSize().statusBarsPadding(), contentPadding = screenPadding, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item("images-to-pdf-back") { IconItemContent(11) { navController.popBackStack() }() }
        compiledItem("images-to-pdf-header", ScreenItemContent(draft, 9))
        // Rows are keyed by each document's Uri string, after a cast to SelectedDocument.
        // LazyColumn requires distinct keys, so the same Uri may appear only once. The row
        // callbacks move and remove by index.
        items(draft.documents.size, key = { (draft.documents[it] as SelectedDocument).uri.toString() }) { index ->
            ImagesToPdfRow(index, draft, loader::moveImage, loader::removeImage)
        }
        item("images-to-pdf-a4", content = PreviewComposables.content40.asComposable())
        compiledItem("images-to-pdf-start", ComposeScreenLambda(13, saveAs, draft))
    }
}

/** PDF to images: PNG or JPG, the page ranges, and the start that picks the output folder. */
@Composable
internal fun PdfToImagesScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.pdfToImagesDraft.collectAsState()
    // There is no save-as launcher here, because the output folder comes from the panel's start,
    // which hands it to startPdfToImages below.
    val draft = state as? PdfToImagesDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    ScreenComposables.pdfToImagesScreen(
        draft,
        { navController.popBackStack() },
        { change -> loader.updatePdfToImages(change) },
        { ranges -> loader.updatePdfToImages { copy(pageRanges = ranges) } },
        { folder -> if (loader.startPdfToImages(folder)) navController.navigate("tasks") },
    )
}

/** Merge: the PDFs in their order (up, down, remove), then the save-as start. */
@Composable
internal fun PdfMergeScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.mergeDraft.collectAsState()
    val saveAs = rememberPdfSaveAs(navController, loader::startMerge)
    val draft = state as? PdfMergeDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_merge_title),
        stringResource(R.string.tool_pdf_merge_subtitle),
        { navController.popBackStack() },
    ) {
        // Moves take an index and a step. Both callbacks go to the list content builder together
        // with the save-as launcher.
        val onMove = { index: Int, step: Int -> loader.moveMergeDocument(index, step) }
        val onRemove = { index: Int -> loader.removeMergeDocument(index) }
        ComposeContentLambda(draft, onMove, onRemove, saveAs, 11)(this)
        // Fewer than two left after removing: the notice, and the start refuses.
        if (draft.documents.size < 2) item("pdf-merge-minimum", content = PreviewComposables.content41.asComposable())
    }
}

/** Split: the page ranges, the start that picks the output folder (while the ranges are valid), the hint. */
@Composable
internal fun PdfSplitScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.splitDraft.collectAsState()
    // The folder launcher is registered before the draft check, like the save-as launchers, so it
    // outlives a moment without a draft. A cancelled pick gives null and starts nothing.
    val folderPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null && loader.startSplit(uri)) navController.navigate("tasks")
    }
    val draft = state as? PdfSplitDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    // The label is resolved here because stringResource is composable and cannot be called inside
    // the list builder below.
    val start = stringResource(R.string.action_start_pdf_split)
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_split_title),
        stringResource(R.string.tool_pdf_split_subtitle),
        { navController.popBackStack() },
    ) {
        compiledItem("pdf-split-file", ScreenItemContent(draft, 11))
        compiledItem("pdf-split-ranges", ComposeScreenLambda(16, draft, { ranges: Any? -> loader.setSplitRanges(ranges as String) }))
        // The picker opens with no starting folder. The button is enabled only while
        // pageRangesValid accepts the ranges for the draft's page count.
        item("pdf-split-start") { PrimaryPdfButton(start, { folderPicker.launch(null) }, pageRangesValid(draft.pageRanges, draft.pageCount)) }
        item("pdf-split-hint", content = PreviewComposables.content09.asComposable())
    }
}
