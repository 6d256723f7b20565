/*
 * Builds a SelectedDocument for a content URI. It first queries the provider for the display name
 * and size. It then picks a file format from the content's leading bytes, the MIME type or the
 * name, in that order. The DocumentReader object exposes the same extension as a static call.
 */
package app.picker

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.FileTypeDetector
import java.io.IOException

@Throws(IOException::class)
fun ContentResolver.readSelectedDocument(uri: Uri): SelectedDocument {
    // These defaults survive when the query returns null, has no row or lacks a column, so a size
    // of 0 also means the size is unknown.
    var displayName = uri.lastPathSegment ?: "未命名文件"
    var size = 0L

    query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
        if (c.moveToFirst()) {
            val nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIdx = c.getColumnIndex(OpenableColumns.SIZE)
            if (nameIdx >= 0 && !c.isNull(nameIdx)) displayName = c.getString(nameIdx)
            if (sizeIdx >= 0 && !c.isNull(sizeIdx)) size = c.getLong(sizeIdx)
        }
    }

    val mime = getType(uri)
    // Detection from the file content; any failure falls back to the MIME type and file name
    val magicFormat = runCatching {
        // A null stream gives null and any exception is caught here, so unreadable content only
        // sends detection on to the MIME and name fallbacks.
        openInputStream(uri)?.use { FileTypeDetector.fromMagicNumber(it) }
    }.getOrNull()?.takeIf { it != FileFormat.UNKNOWN }

    // For example, a file whose bytes give UNKNOWN and whose MIME type maps to nothing gets its
    // format from the extension in its display name.
    val format = magicFormat
        ?: FileTypeDetector.fromMimeType(mime)
        ?: FileFormat.fromFileName(displayName)

    return SelectedDocument(
        uri = uri,
        name = displayName,
        sizeBytes = size,
        mimeType = mime,
        format = format,
        magicVerified = magicFormat != null,
    )
}

/** The reader under the name its callers use: [ContentResolver.readSelectedDocument]. */
object DocumentReader {
    @JvmStatic
    @Throws(IOException::class)
    fun readSelectedDocument(resolver: ContentResolver, uri: Uri): SelectedDocument = resolver.readSelectedDocument(uri)
}
