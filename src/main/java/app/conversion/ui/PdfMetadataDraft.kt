/*
 * Pairs a picked document with the PDF info read for it.
 */
package app.conversion.ui

import app.picker.SelectedDocument
import app.pdf.info.PdfInfo

data class PdfMetadataDraft(
    val document: SelectedDocument,
    val metadata: PdfInfo,
)
