package app.conversion.ui

import android.net.Uri
import com.ellezo.app.domain.model.ConversionTask

/** What the draft holders ask of the view model that owns them: messages, kept output folders, queued tasks. */
interface PdfUiCallbacks {
    fun showMessage(text: String)

    fun showError(text: String)

    fun clearMessage()

    /** Keeps the access to an output folder the user picked. */
    fun rememberOutputTree(uri: Uri)

    /** Keeps the access to an output file the user picked. */
    fun persistOutputUri(uri: Uri)

    /** Saves the task and hands it to the scheduler. */
    fun enqueue(task: ConversionTask)
}
