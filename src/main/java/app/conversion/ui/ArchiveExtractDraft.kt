/*
 * Holds the single picked archive document that an extraction works on.
 */
package app.conversion.ui

import app.picker.SelectedDocument

data class ArchiveExtractDraft(
  val document: SelectedDocument,
)
