/*
 * Reads a PDF's document information by passing this reader and the Uri to a fresh
 * PdfTaskCoroutine; the returned block runs in a child coroutine scope.
 */
package app.pdf.reader

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.pdf.info.PdfInfo
import app.pdf.task.PdfTaskCoroutine
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.coroutineScope

/** Reads a PDF's document information; dates are shown as [dateFormat] writes them. */
class PdfInfoReader(context: Context) {
    val contentResolver: ContentResolver = context.contentResolver
    /**
     * Minute precision, in the device's default locale when the reader is built.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    suspend fun read(uri: Uri): PdfInfo = coroutineScope { PdfTaskCoroutine().readPdfInfo(this@PdfInfoReader, uri)(this) }
}
