/*
 * Pairs a selected document with an isEncrypt flag and a password.
 */
package app.conversion.ui

import app.picker.SelectedDocument

data class PdfSecurityDraft(val document: SelectedDocument, val isEncrypt: Boolean, val password: String)
