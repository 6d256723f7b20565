package actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ellezo.app.domain.model.ConversionTask

/**
 * A click on a finished conversion's output. Kind 4 (the result screen's open button) opens
 * [uri] in a viewer for the task's target type; [scope] is the list item the button sits in.
 */
class ConversionTaskAction(
    private val uri: Uri?,
    private val scope: Any?,
    private val task: ConversionTask,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val output = uri ?: return
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(output, task.targetFormat.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A device with no viewer for the type leaves the screen as it is.
        runCatching { context.startActivity(intent) }
    }
}
