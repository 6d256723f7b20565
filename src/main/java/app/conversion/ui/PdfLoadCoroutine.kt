package app.conversion.ui

import android.net.Uri
import app.pdf.info.PdfInfo
import app.pdf.pages.PdfPageReader
import app.pdf.reader.PdfInfoReader
import app.picker.SelectedDocument
import com.ellezo.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfLoadCoroutine(
    private val kind: Int,
    private val viewModel: PdfPageLoader,
    private val document: SelectedDocument,
    private val uri: Uri,
) {
    /** Loads document metadata (kind 0) or page-manager input (otherwise) for the requested draft action. */
    suspend operator fun invoke() {
        if (kind == 0) {
            // Any failure in reading falls back to an all-empty PdfInfo, so the metadata draft is
            // always set and progress finishes.
            val info = runCatching {
                val reader = PdfInfoReader(viewModel.application)
                withContext(Dispatchers.IO) { reader.read(uri) }
            }.getOrDefault(PdfInfo("", "", "", "", "", "", "", "", 0, false, 0L))
            viewModel.metadataDraftState.value = PdfMetadataDraft(document, info)
            viewModel.progress.finish()

            return
        }

        val pages = runCatching {
            val reader = PdfPageReader(viewModel.application)
            withContext(Dispatchers.IO) { reader.read(uri) }
        }.getOrDefault(emptyList())
        // A read that fails and a PDF with no pages both end as a progress failure. In that case
        // no page-manager draft is set.
        if (pages.isEmpty()) viewModel.progress.fail(PdfPageLoader.localize(R.string.cannot_parse_pdf_pages, "无法解析 PDF 页面"))
        else {
            viewModel.pageManagerDraftState.value = PdfPageManagerDraft(document, pages)
            viewModel.progress.finish()
        }
    }
}
