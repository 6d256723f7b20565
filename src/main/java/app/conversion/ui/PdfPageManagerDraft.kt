/*
 * Pairs a picked document with the info of its pages.
 */
package app.conversion.ui

import app.picker.SelectedDocument
import pages.PageInfo

data class PdfPageManagerDraft(
    val document: SelectedDocument,
    val pages: List<PageInfo>,
)
