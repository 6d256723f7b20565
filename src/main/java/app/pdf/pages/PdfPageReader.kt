/*
 * Lists a PDF's pages by passing this reader and the Uri to a fresh PdfTaskCoroutine.
 */
package app.pdf.pages

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.pdf.task.PdfTaskCoroutine
import kotlinx.coroutines.coroutineScope
import pages.PageInfo

/** Lists the pages of a PDF with their sizes. */
class PdfPageReader(context: Context) {
    val contentResolver: ContentResolver = context.contentResolver

    /**
     * listPages returns a block, which runs here in a child coroutine scope.
     */
    suspend fun read(uri: Uri): List<PageInfo> = coroutineScope { PdfTaskCoroutine().listPages(this@PdfPageReader, uri)(this) }
}
