package app.conversion.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.convert.PdfCropMargins
import app.pdf.PageEdit
import app.pdf.PdfOptions
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload

/*
 * The edits of the page tools' drafts (delete pages, rotate, crop margins, page manager) and the
 * tasks their save-as results queue, as PdfToolTasks does for the other PDF tools.
 */

/** Marks the 1-based [page] for deleting, or unmarks it. */
fun PdfPageLoader.togglePage(page: Int) = deletePagesDraftState.editDraft<PdfDeletePagesDraft> {
    copy(selectedPages = if (page in selectedPages) selectedPages - page else selectedPages + page)
}

/** The PDF without the marked pages, saved as [output]. */
fun PdfPageLoader.startDeletePages(output: Uri): Boolean {
    val draft = deletePagesDraftState.value as? PdfDeletePagesDraft ?: return false
    val document = draft.document ?: return false
    return startPdfTask(output, ConversionKind.PDF_DELETE_PAGES, listOf(document), options = PdfOptions(pages = draft.selectedPages.sorted()))
}

/** The rotate draft's degrees (90, 180 or 270). */
fun PdfPageLoader.setRotateDegrees(degrees: Int) = rotatePagesDraftState.editDraft<PdfRotatePagesDraft> { copy(degrees = degrees) }

/** The rotate draft's page ranges, as typed (blank: every page). */
fun PdfPageLoader.setRotateRanges(ranges: String) = rotatePagesDraftState.editDraft<PdfRotatePagesDraft> { copy(pageRanges = ranges) }

/** The pages of the ranges turned clockwise by the degrees, saved as [output]. */
fun PdfPageLoader.startRotate(output: Uri): Boolean {
    val draft = rotatePagesDraftState.value as? PdfRotatePagesDraft ?: return false
    if (rangesRefused(draft.pageRanges, draft.pageCount)) return false
    return startPdfTask(
        output, ConversionKind.PDF_ROTATE_PAGES, listOf(draft.document),
        options = PdfOptions(pageRanges = draft.pageRanges), payload = ConversionPayload(rotation = draft.degrees),
    )
}

/** Every page cropped by the draft's margins (points), saved as [output]. */
fun PdfPageLoader.startCrop(output: Uri): Boolean {
    val draft = cropDraftFlow.value ?: return false
    val document = draft.document ?: return false
    return startPdfTask(
        output, ConversionKind.PDF_CROP, listOf(document),
        options = PdfOptions(margins = PdfCropMargins(draft.leftPt, draft.topPt, draft.rightPt, draft.bottomPt)),
    )
}

/** Moves the page at [from] to [to] (the row buttons hand the place above or below). */
fun PdfPageLoader.movePage(from: Int, to: Int) {
    val draft = pageManagerDraftState.value as? PdfPageManagerDraft ?: return
    if (from !in draft.pages.indices || to !in draft.pages.indices) return
    pageManagerDraftState.value = draft.copy(pages = draft.pages.moved(from, to))
}

/** Turns the pages of [ids] clockwise by 90 degrees more. */
fun PdfPageLoader.rotatePages(ids: Set<*>) = pageManagerDraftState.editDraft<PdfPageManagerDraft> {
    copy(pages = pages.map { if (it.id in ids) it.copy(rotation = (it.rotation + 90) % 360, dirty = true) else it })
}

/** Takes the pages of the selection out and empties the selection. */
fun PdfPageLoader.removePages(selection: MutableState<Set<*>>) {
    val draft = pageManagerDraftState.value as? PdfPageManagerDraft ?: return
    pageManagerDraftState.value = draft.copy(pages = draft.pages.filter { it.id !in selection.value })
    selection.value = emptySet<String>()
}

/** The pages in their new order and turns, saved as [output]. */
fun PdfPageLoader.startPageManager(output: Uri): Boolean {
    val draft = pageManagerDraftState.value as? PdfPageManagerDraft ?: return false
    return startPdfTask(
        output, ConversionKind.PDF_PAGE_MANAGER, listOf(draft.document),
        options = PdfOptions(pageEdits = draft.pages.map { PageEdit(it.sourceIndex, it.rotation) }),
    )
}
