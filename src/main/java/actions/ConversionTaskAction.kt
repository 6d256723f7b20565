package actions

import android.content.Context
import android.net.Uri
import app.util2.ConversionUtils
import com.ellezo.app.domain.model.ConversionTask

/**
 * A click on a finished conversion's output. Kind 4 (the result screen's open button) opens the
 * task's first output in a viewer for its target type, as ConversionUtils.openResult does; [uri]
 * is that same output (null when there is none, and then nothing opens); [scope] is the list item
 * the button sits in.
 */
class ConversionTaskAction(
    private val uri: Uri?,
    private val scope: Any?,
    private val task: ConversionTask,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (uri != null) ConversionUtils.openResult(context, task)
    }
}
