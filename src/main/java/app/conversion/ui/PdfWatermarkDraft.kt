/*
 * Holds a watermark edit: the PDF, its page count, text, opacity and placement.
 */
package app.conversion.ui

import app.convert.WatermarkPosition
import app.picker.SelectedDocument

data class PdfWatermarkDraft(
  val document: SelectedDocument,
  val pageCount: Int,
  val text: String,
  val opacity: Float,
  val position: WatermarkPosition,
)
