/*
 * Tracks a document that may be absent, its page count and the set of pages picked for deletion.
 */
package app.conversion.ui

import app.picker.SelectedDocument

data class PdfDeletePagesDraft(
    val document: SelectedDocument?,
    val pageCount: Int,
    val selectedPages: Set<Int>,
) {
    /**
     * Floors at zero, so 5 pages with 7 selected gives 0, not -2.
     */
    fun remainingPageCount(): Int = (pageCount - selectedPages.size).coerceAtLeast(0)
}
