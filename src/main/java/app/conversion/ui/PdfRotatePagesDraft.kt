/*
 * Holds a document with its page count, rotation degrees and textual page ranges.
 */
package app.conversion.ui

import app.picker.SelectedDocument

data class PdfRotatePagesDraft(
    val document: SelectedDocument,
    val pageCount: Int,
    val degrees: Int,
    val pageRanges: String,
)
