/*
 * Four page-level PDF screens: delete, rotate, crop and page manager. Each follows one path:
 * collect the loader's draft flow, register a save-as launcher that passes the output Uri to the
 * matching start function, and show EmptyPdfSelection when the draft is absent or of another type.
 * Otherwise it fills PdfConfigurationScaffold with items whose edits go back through the loader's
 * setters. Crop and the page manager also keep Compose state of their own, keyed on
 * draft.document, so that state starts over when another PDF is picked.
 */
package screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.lazy.layout.LazyItemContentLambda
import androidx.navigation.NavHostController
import app.composables.ScreenContentBuilder
import app.conversion.ui.AppViewModel
import app.conversion.ui.EmptyPdfSelection
import app.conversion.ui.FileCard
import app.conversion.ui.PageChipsComposable
import app.conversion.ui.PdfConfigurationScaffold
import app.conversion.ui.PdfCropDraft
import app.conversion.ui.PdfDeletePagesDraft
import app.conversion.ui.PdfPageManagerDraft
import app.conversion.ui.PdfRotateItemContent
import app.conversion.ui.PdfRotatePagesDraft
import app.conversion.ui.PreviewComposables
import app.conversion.ui.compiledItem
import app.conversion.ui.formatFileSize
import app.conversion.ui.movePage
import app.conversion.ui.removePages
import app.conversion.ui.rotatePages
import app.conversion.ui.setRotateDegrees
import app.conversion.ui.setRotateRanges
import app.conversion.ui.startCrop
import app.conversion.ui.startDeletePages
import app.conversion.ui.startPageManager
import app.conversion.ui.startRotate
import app.conversion.ui.togglePage
import app.conversion.ui.updateCropBounds
import app.ui.actions.ComposeScreenLambda
import app.ui.actions2.DeferredAction
import app.ui.compose.ScreenItemContent
import app.ui.compose.asComposable
import com.ellezo.app.R
import functions.ComposableAction
import functions.ValueCallback
import theme.AppColors
import ui.pdf.PdfScreenLambda

/**
 * Delete pages: the PDF's card, a chip per page to mark it, the start (enabled while some pages
 * are marked and one at least is left; with every page marked the screen says one must stay), the
 * hint that the source stays as it is.
 */
@Composable
internal fun PdfDeletePagesScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.deletePagesDraft.collectAsState()
    val saveAs = rememberPdfSaveAs(navController, loader::startDeletePages)
    val draft = state as? PdfDeletePagesDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_delete_pages_title),
        stringResource(R.string.tool_pdf_delete_pages_subtitle),
        { navController.popBackStack() },
    ) {
        item("pdf-delete-file") {
            FileCard(
                draft.document?.name.orEmpty(),
                stringResource(R.string.pdf_file_summary, draft.pageCount, formatFileSize(draft.document?.sizeBytes ?: 0L)),
            )
        }
        // Each chip reports its page as an untyped value, which is cast to Int for togglePage.
        item("pdf-delete-pages") { PageChipsComposable(draft, ValueCallback { page -> loader.togglePage(page as Int) }) }
        // The warning needs both tests. With no page marked it stays hidden; with pages marked it
        // appears only when remainingPageCount() is below 1, for example 0.
        if (draft.selectedPages.isNotEmpty() && draft.remainingPageCount() < 1) {
            item("pdf-delete-all") { Text(stringResource(R.string.error_delete_all_pages), color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
        }
        compiledItem("pdf-delete-start", ComposeScreenLambda(19, saveAs, draft))
        item("pdf-delete-hint", content = PreviewComposables.content11.asComposable())
    }
}

/** Rotate pages: the PDF's card, 90 / 180 / 270, the page ranges (blank: every page), the start. */
@Composable
internal fun PdfRotatePagesScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.rotatePagesDraft.collectAsState()
    val saveAs = rememberPdfSaveAs(navController, loader::startRotate)
    val draft = state as? PdfRotatePagesDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_rotate_pages_title),
        stringResource(R.string.tool_pdf_rotate_pages_subtitle),
        { navController.popBackStack() },
    ) {
        compiledItem("pdf-rotate-file", ScreenItemContent(draft, 7))
        // PdfRotateItemContent is chosen by argument order: an Int callback first for the degrees,
        // or the draft first with a String callback for the ranges. Each instance is invoked with
        // the item scope.
        item("pdf-rotate-degrees") { PdfRotateItemContent({ degrees: Int -> loader.setRotateDegrees(degrees) }, draft).invoke(this) }
        item("pdf-rotate-ranges") { PdfRotateItemContent(draft, { ranges: String -> loader.setRotateRanges(ranges) }).invoke(this) }
        compiledItem("pdf-rotate-start", ComposeScreenLambda(10, saveAs, draft))
    }
}

/** Crop margins: the PDF's card, the four margins in points (ScreenContentBuilder kind 2), the start. */
@Composable
internal fun PdfCropScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.cropDraft.collectAsState()
    val saveAs = rememberPdfSaveAs(navController, loader::startCrop)
    val draft = state as? PdfCropDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    // The fields' values, kept for the document picked; the draft takes each edit.
    val left = remember(draft.document) { mutableStateOf(draft.leftPt) }
    val top = remember(draft.document) { mutableStateOf(draft.topPt) }
    val right = remember(draft.document) { mutableStateOf(draft.rightPt) }
    val bottom = remember(draft.document) { mutableStateOf(draft.bottomPt) }
    // This callback is remembered per view model, so the builder gets one stable lambda instead of
    // a new one on every recomposition; each call passes all four margins at once.
    val onChange = remember(viewModel) { { l: Float, t: Float, r: Float, b: Float -> viewModel.updateCropBounds(l, t, r, b) } }
    // The builder gets the four margin states and the save-as launcher, in the order top, right,
    // bottom, saveAs and then left last.
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_crop_title),
        stringResource(R.string.tool_pdf_crop_subtitle),
        { navController.popBackStack() },
    ) { ScreenContentBuilder(2, draft, onChange, top, right, bottom, saveAs, left)(this) }
}

/**
 * Page manager: the PDF's card, a row per page in its new order (tap to select; up, down, its
 * turn), the buttons that turn or delete the selected pages, the start.
 */
@Composable
internal fun PdfPageManagerScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.pageManagerDraft.collectAsState()
    val saveAs = rememberPdfSaveAs(navController, loader::startPageManager)
    val draft = state as? PdfPageManagerDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    // Selected rows are held as a set of page ids, not positions, so a selection follows a page
    // when it moves. The set empties when another document is picked.
    val selected: MutableState<Set<String>> = remember(draft.document) { mutableStateOf(emptySet()) }
    // The three list callbacks are remembered per loader, and each casts its untyped arguments;
    // moves take the from and to positions as Int.
    val onMove = remember(loader) { ComposableAction { from, to -> loader.movePage(from as Int, to as Int) } }
    // The first argument is ignored; only the set of selected ids is rotated.
    val onRotate = remember(loader) { { _: Any?, ids: Any? -> loader.rotatePages(ids as Set<*>) } }
    // Delete gets the MutableState holding the selection, not its current set, so removePages
    // works on the state object itself.
    @Suppress("UNCHECKED_CAST")
    val onDelete = remember(loader) { { selection: Any? -> loader.removePages(selection as MutableState<Set<*>>) } }
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_page_manager_title),
        stringResource(R.string.tool_pdf_page_manager_subtitle),
        { navController.popBackStack() },
    ) {
        compiledItem("pdf-pages-file", ScreenItemContent(draft, 15))
        // Rows are keyed by page id, so a moved row keeps its identity and remembered state. The
        // index is the row's current place, passed to the row content along with the move
        // callback.
        itemsIndexed(draft.pages, key = { _, page -> page.id }) { index, page ->
            val isSelected = page.id in selected.value
            // The click action is remembered per page and gets the shared selection state.
            // Selected rows take the soft primary fill and primary border; the others take the
            // plain surface and stroke.
            Surface(
                onClick = remember(page) { DeferredAction(24, page, selected) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = if (isSelected) AppColors.PrimarySoft else AppColors.Surface,
                border = BorderStroke(1.dp, if (isSelected) AppColors.Primary else AppColors.Stroke),
                content = rememberComposableLambda(-1713385702, true, PdfScreenLambda(index, page, onMove, draft)).asComposable(),
            )
        }
        // The action buttons share the same selection state as the rows, along with the rotate and
        // delete callbacks.
        compiledItem("pdf-pages-actions", LazyItemContentLambda(onRotate, draft, onDelete, selected, 6))
        compiledItem("pdf-pages-start", ComposeScreenLambda(8, saveAs, draft))
    }
}
