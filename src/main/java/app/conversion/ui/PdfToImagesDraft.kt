/*
 * Pairs a selected document with its page count, a target FileFormat and page-range text.
 */
package app.conversion.ui

import app.picker.SelectedDocument
import com.ellezo.app.domain.model.FileFormat

data class PdfToImagesDraft(
    val document: SelectedDocument,
    val pageCount: Int,
    val targetFormat: FileFormat,
    val pageRanges: String,
)
