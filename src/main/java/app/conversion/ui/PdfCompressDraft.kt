/*
 * Holds the document to compress, which may not be picked yet, and the chosen preset.
 */
package app.conversion.ui

import app.convert.PdfCompressOption
import app.picker.SelectedDocument

data class PdfCompressDraft(
    val document: SelectedDocument?,
    val preset: PdfCompressOption,
)
