package app.conversion.ui

import android.net.Uri
import app.pdf.info.PdfInfo
import app.pdf.pages.PdfPageReader
import app.pdf.reader.PdfInfoReader
import app.picker.SelectedDocument
import com.ellezo.app.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfLoadCoroutine(
    private val kind: Int,
    private val loader: PdfPageLoader,
    private val document: SelectedDocument,
    private val uri: Uri,
) {
    /** Loads document metadata (kind 0) or page-manager input (otherwise) for the requested draft action. */
    suspend operator fun invoke() {
        if (kind == 0) {
            // Any failure in reading but a cancellation falls back to an all-empty PdfInfo, so the
            // metadata draft is set and progress finishes unless the load was cancelled.
            val info = runCatching {
                val reader = PdfInfoReader(loader.app)
                withContext(Dispatchers.IO) { reader.read(uri) }
            }.onFailure { if (it is CancellationException) throw it }.getOrDefault(PdfInfo("", "", "", "", "", "", "", "", 0, false, 0L))
            loader.metadataDraftState.value = PdfMetadataDraft(document, info)
            loader.progress.finish()

            return
        }

        val pages = runCatching {
            val reader = PdfPageReader(loader.app)
            withContext(Dispatchers.IO) { reader.read(uri) }
        }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())
        // A read that fails and a PDF with no pages both end as a progress failure. In that case
        // no page-manager draft is set.
        if (pages.isEmpty()) loader.progress.fail(PdfPageLoader.localize(R.string.cannot_parse_pdf_pages, "无法解析 PDF 页面"))
        else {
            loader.pageManagerDraftState.value = PdfPageManagerDraft(document, pages)
            loader.progress.finish()
        }
    }
}
