/*
 * Holds a document that may be absent, its page count and the leftPt, topPt, rightPt and bottomPt
 * values.
 */
package app.conversion.ui

import app.picker.SelectedDocument

data class PdfCropDraft(
    val document: SelectedDocument?,
    val pageCount: Int,
    val leftPt: Float,
    val topPt: Float,
    val rightPt: Float,
    val bottomPt: Float,
)
