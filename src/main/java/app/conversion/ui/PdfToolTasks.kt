package app.conversion.ui

import android.net.Uri
import app.convert.PdfEngine
import app.pdf.PdfOptions
import app.picker.SelectedDocument
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * The edits of the PDF tools' drafts and the tasks their start buttons queue. Each start reads the
 * tool's draft from the page loader, keeps the access to the output the user chose and hands the
 * task to PdfUiCallbacks.enqueue (startPdfTask, startPdfTaskInFolder); it returns false when there
 * is no draft to start from.
 */

/**
 * A PDF or archive tool's task on [sources] (the first one names it), written to the document
 * [output] or, for the kinds that make several files, into the folder [folder]. The options go
 * into the payload as [PdfOptions] describes.
 */
fun toolTask(
    kind: ConversionKind,
    sources: List<SelectedDocument>,
    targetFormat: FileFormat = FileFormat.PDF,
    output: Uri? = null,
    folder: Uri? = null,
    outputName: String? = null,
    options: PdfOptions? = null,
    payload: ConversionPayload = ConversionPayload(),
): ConversionTask {
    val first = sources.first()
    val size = sources.sumOf { it.sizeBytes }
    return ConversionTask(
        id = UUID.randomUUID().toString(),
        sourceUri = first.uri.toString(),
        sourceName = first.name,
        sourceFormat = first.format,
        targetFormat = targetFormat,
        outputUri = output?.toString(),
        fileSize = size,
        kind = kind,
        payload = payload.copy(
            sourceUris = sources.map { it.uri.toString() },
            sourceNames = sources.map { it.name },
            outputUri = folder?.toString(),
            extraOptions = options?.toJson() ?: payload.extraOptions,
        ),
        // Files made into a folder keep their own names.
        outputName = outputName,
        bytesTotal = size,
    )
}

/** Queues the [kind] task of [sources] saved as the document [output], whose access is kept; true. */
internal fun PdfPageLoader.startPdfTask(
    output: Uri,
    kind: ConversionKind,
    sources: List<SelectedDocument>,
    outputName: String? = null,
    options: PdfOptions? = null,
    payload: ConversionPayload = ConversionPayload(),
): Boolean {
    listener.persistOutputUri(output)
    listener.enqueue(toolTask(kind, sources, output = output, outputName = outputName, options = options, payload = payload))
    return true
}

/** Queues the [kind] task of [document] making its files in [folder], remembered as the output folder; true. */
internal fun PdfPageLoader.startPdfTaskInFolder(
    folder: Uri,
    kind: ConversionKind,
    document: SelectedDocument,
    options: PdfOptions,
    targetFormat: FileFormat = FileFormat.PDF,
): Boolean {
    listener.rememberOutputTree(folder)
    listener.enqueue(toolTask(kind, listOf(document), targetFormat = targetFormat, folder = folder, options = options))
    return true
}

/** True, with the message of the ranges shown, when [ranges] don't fit [pageCount] pages. */
internal fun PdfPageLoader.rangesRefused(ranges: String, pageCount: Int): Boolean {
    if (pageRangesValid(ranges, pageCount)) return false
    listener.showMessage(PdfEngine.rangeMessage(pageCount))
    return true
}

/** Replaces the [D] draft this sink holds by [change] of it; a sink holding no [D] is left alone. */
internal inline fun <reified D : Any> MutableStateFlow<Any?>.editDraft(change: D.() -> D) {
    val draft = value as? D ?: return
    value = draft.change()
}

/** A copy of the list with the item at [from] moved to [to]. */
internal fun <T> List<T>.moved(from: Int, to: Int): ArrayList<T> = ArrayList(this).apply { add(to, removeAt(from)) }

/** A copy of the documents without the one at [index]; null when it is the last one, which stays. */
private fun List<Any?>.without(index: Int) = if (size <= 1) null else ArrayList<Any?>(this).apply { removeAt(index) }

/** Moves the image at [from] to [to] (the rows hand the target place). */
fun PdfPageLoader.moveImage(from: Int, to: Int) {
    val draft = imagesToPdfDraftState.value as? ImagesToPdfDraft ?: return
    if (to !in draft.documents.indices) return
    imagesToPdfDraftState.value = ImagesToPdfDraft(draft.documents.moved(from, to))
}

/** Takes the image at [index] out of the list; the last one stays. */
fun PdfPageLoader.removeImage(index: Int) {
    val draft = imagesToPdfDraftState.value as? ImagesToPdfDraft ?: return
    imagesToPdfDraftState.value = ImagesToPdfDraft(draft.documents.without(index) ?: return)
}

/** Images to one PDF, saved as [output]. */
fun PdfPageLoader.startImagesToPdf(output: Uri): Boolean {
    val draft = imagesToPdfDraftState.value as? ImagesToPdfDraft ?: return false
    return startPdfTask(output, ConversionKind.IMAGES_TO_PDF, draft.documents.filterIsInstance<SelectedDocument>(), outputName = draft.pdfFileName())
}

/** Edits the PDF-to-images draft (its format) by [change]. */
fun PdfPageLoader.updatePdfToImages(change: PdfToImagesDraft.() -> PdfToImagesDraft) = pdfToImagesDraftState.editDraft(change)

/** The pages of the PDF as images into the folder [folder]. */
fun PdfPageLoader.startPdfToImages(folder: Uri): Boolean {
    val draft = pdfToImagesDraftState.value as? PdfToImagesDraft ?: return false
    if (rangesRefused(draft.pageRanges, draft.pageCount)) return false
    return startPdfTaskInFolder(
        folder, ConversionKind.PDF_TO_IMAGES, draft.document, PdfOptions(pageRanges = draft.pageRanges), targetFormat = draft.targetFormat,
    )
}

/** Moves the PDF at [index] by [step] places (-1 up, 1 down). */
fun PdfPageLoader.moveMergeDocument(index: Int, step: Int) {
    val draft = mergeDraftState.value as? PdfMergeDraft ?: return
    val to = index + step
    if (index !in draft.documents.indices || to !in draft.documents.indices) return
    mergeDraftState.value = PdfMergeDraft(draft.documents.moved(index, to))
}

/** Takes the PDF at [index] out of the merge; the last one stays. */
fun PdfPageLoader.removeMergeDocument(index: Int) {
    val draft = mergeDraftState.value as? PdfMergeDraft ?: return
    mergeDraftState.value = PdfMergeDraft(draft.documents.without(index) ?: return)
}

/** The PDFs merged in their order, saved as [output]. */
fun PdfPageLoader.startMerge(output: Uri): Boolean {
    val draft = mergeDraftState.value as? PdfMergeDraft ?: return false
    val documents = draft.documents.filterIsInstance<SelectedDocument>()
    if (documents.size < 2) {
        listener.showMessage(PdfPageLoader.localize(com.ellezo.app.R.string.error_merge_minimum, "请至少选择 2 个 PDF"))
        return false
    }
    return startPdfTask(output, ConversionKind.PDF_MERGE, documents, outputName = draft.title)
}

/** The split draft's ranges, as typed. */
fun PdfPageLoader.setSplitRanges(ranges: String) = splitDraftState.editDraft<PdfSplitDraft> { copy(pageRanges = ranges) }

/** One PDF per range of the split draft, into the folder [folder]. */
fun PdfPageLoader.startSplit(folder: Uri): Boolean {
    val draft = splitDraftState.value as? PdfSplitDraft ?: return false
    return startPdfTaskInFolder(folder, ConversionKind.PDF_SPLIT, draft.document, PdfOptions(pageRanges = draft.pageRanges))
}
