/*
 * Holds one draft flow per PDF tool, each a mutable state paired with a read-only view, plus
 * helpers that open a picked PDF, count its pages and localize messages. Errors go to the
 * listener, and the helpers return null instead of throwing. The two suspend loaders build a
 * PdfLoadCoroutine from this loader, the document and its uri, and run it within the caller's
 * coroutine.
 */
package app.conversion.ui

import android.content.ContentResolver
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import appcontext.AppContextHolder
import app.repository.ConversionRepository as TaskRepository
import app.picker.DocumentReader
import app.picker.SelectedDocument
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.R
import com.ellezo.app.domain.model.FileFormat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PdfPageLoader(
    val listener: PdfUiCallbacks,
    val app: ElleZoApplication,
    val contentResolver: ContentResolver,
    val repository: TaskRepository,
) {
    /**
     * Most drafts are typed Any?; only the metadata draft is typed, and crop and watermark get
     * typed views through the casts below, which share these same flow objects.
     */
    val imagesToPdfDraftState = MutableStateFlow<Any?>(null)
    val imagesToPdfDraft: StateFlow<Any?> = imagesToPdfDraftState.asStateFlow()
    val pdfToImagesDraftState = MutableStateFlow<Any?>(null)
    val pdfToImagesDraft: StateFlow<Any?> = pdfToImagesDraftState.asStateFlow()
    val mergeDraftState = MutableStateFlow<Any?>(null)
    val mergeDraft: StateFlow<Any?> = mergeDraftState.asStateFlow()
    val splitDraftState = MutableStateFlow<Any?>(null)
    val splitDraft: StateFlow<Any?> = splitDraftState.asStateFlow()
    val deletePagesDraftState = MutableStateFlow<Any?>(null)
    val deletePagesDraft: StateFlow<Any?> = deletePagesDraftState.asStateFlow()
    val rotatePagesDraftState = MutableStateFlow<Any?>(null)
    val rotatePagesDraft: StateFlow<Any?> = rotatePagesDraftState.asStateFlow()
    val compressDraftState = MutableStateFlow<Any?>(null)
    val compressDraft: StateFlow<Any?> = compressDraftState.asStateFlow()
    val securityDraftState = MutableStateFlow<Any?>(null)
    val securityDraft: StateFlow<Any?> = securityDraftState.asStateFlow()
    val cropDraftState = MutableStateFlow<Any?>(null)
    val cropDraft: StateFlow<Any?> = cropDraftState.asStateFlow()
    val metadataDraftState = MutableStateFlow<PdfMetadataDraft?>(null)
    val metadataDraft: StateFlow<PdfMetadataDraft?> = metadataDraftState.asStateFlow()
    val watermarkDraftState = MutableStateFlow<Any?>(null)
    val watermarkDraft: StateFlow<Any?> = watermarkDraftState.asStateFlow()
    val pageManagerDraftState = MutableStateFlow<Any?>(null)
    val pageManagerDraft: StateFlow<Any?> = pageManagerDraftState.asStateFlow()

    /**
     * Returns null after showing a message when the uri cannot be read or is not a PDF.
     */
    fun loadDocument(uri: Uri): SelectedDocument? {
        // Failure is ignored, so reading is still tried without a persistable grant.
        runCatching {
            contentResolver.takePersistableUriPermission(
                uri,
                android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
        }
        val document = runCatching { DocumentReader.readSelectedDocument(contentResolver, uri) }.getOrElse {
            listener.showError(localize(R.string.read_pdf_failed, "无法读取所选 PDF"))
            return null
        }
        if (document.format != FileFormat.PDF) {
            listener.showError(localize(R.string.pick_pdf_prompt, "请选择 PDF 文件"))
            return null
        }
        return document
    }

    /**
     * PdfRenderer reads the page count from a read-only descriptor, and use closes both the
     * renderer and the descriptor; a null descriptor becomes an error, and any failure shows the
     * message and returns null.
     */
    fun readPageCount(uri: Uri): Int? = runCatching {
        contentResolver.openFileDescriptor(uri, "r")
            ?.use { descriptor ->
                PdfRenderer(descriptor).use { renderer -> renderer.pageCount }
            } ?: error("无法打开 PDF")
    }.onFailure {
        listener.showError(localize(R.string.pdf_page_count_failed, "无法读取 PDF 页数，文件可能已损坏或带密码"))
    }.getOrNull()

    /** Where loading a PDF's pages or metadata runs. */
    val scope: kotlinx.coroutines.CoroutineScope get() = app.applicationScope

    /** How a load ends: done, or failed with a message for the user. */
    val progress = LoadProgress()

    /**
     * Because it is an inner class, it reports through the enclosing loader's listener.
     */
    inner class LoadProgress {
        fun finish() = listener.clearMessage()

        fun fail(message: String) = listener.showError(message)
    }

    /**
     * The two loaders differ only in the first PdfLoadCoroutine argument, 1 here and 0 for
     * metadata; the call suspends until that object's invoke returns.
     */
    suspend fun loadPageManager(document: SelectedDocument, uri: Uri) = PdfLoadCoroutine(1, this, document, uri)()

    suspend fun loadMetadata(document: SelectedDocument, uri: Uri) = PdfLoadCoroutine(0, this, document, uri)()

    /** The crop draft, for the edits of its margins. */
    @Suppress("UNCHECKED_CAST")
    val cropDraftFlow: MutableStateFlow<PdfCropDraft?> get() = cropDraftState as MutableStateFlow<PdfCropDraft?>

    /** The watermark draft, for the edits of its text, opacity and position. */
    @Suppress("UNCHECKED_CAST")
    val watermarkDraftFlow: MutableStateFlow<PdfWatermarkDraft?> get() = watermarkDraftState as MutableStateFlow<PdfWatermarkDraft?>

    companion object {
        // Falls back to the built-in text while no application context is available
        @JvmStatic
        fun localize(resId: Int, fallback: String, vararg formatArgs: Any?): String {
            // formatArgs apply only to the resource string; the fallback is returned as given, so
            // callers put any values into it themselves.
            val context = AppContextHolder.context ?: return fallback
            return context.getString(resId, *formatArgs)
        }
    }
}
