package app.conversion.ui

import actions.DialogCallbacks
import androidx.activity.result.ActivityResultLauncher

/**
 * The start entry of a PDF screen (kind 19, PDF to images): [launcher] opens the picker of the
 * output folder, which takes no input.
 */
class PdfPickCallbacks(private val launcher: ActivityResultLauncher<*>) : DialogCallbacks {
    @Suppress("UNCHECKED_CAST")
    override fun onPickPdf() = (launcher as ActivityResultLauncher<Any?>).launch(null)
}
