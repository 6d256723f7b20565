/*
 * Pairs a selected document with its page count and page-range text.
 */
package app.conversion.ui

import app.picker.SelectedDocument

data class PdfSplitDraft(val document: SelectedDocument, val pageCount: Int, val pageRanges: String)
