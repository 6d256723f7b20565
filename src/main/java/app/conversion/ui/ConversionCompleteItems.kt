/*
 * Builds the content of the conversion complete screen as a function applied to a lazy list scope.
 * It adds five items in a fixed order: a top item, a header, size details, result actions, then a
 * preview. The call order here is the order shown on screen.
 */
package app.conversion.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import com.ellezo.app.domain.model.ConversionTask

/** Lazy list content of the conversion complete screen. */
class ConversionCompleteItems(
    private val fileName: String,
    private val outputSize: Long,
    private val task: ConversionTask,
    private val sizeDelta: Long,
    private val fileUri: Uri,
    private val context: Context,
    private val outputs: ArrayList<*>,
    private val outputName: String,
    private val onOpenFile: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The top item's content is a shared lambda from ConversionScreenLambdas rather than being
        // built here.
        scope.item(content = ConversionScreenLambdas.completeTopItem)

        scope.item {
            HeaderItemContent(fileName, outputSize)
        }

        scope.item {
            // outputSize becomes SizeDetailsContent's outputSize, while
            // the original size comes from task.
            SizeDetailsContent(task, outputSize, sizeDelta)
        }

        scope.item {
            ConversionResultActions(fileUri, task, context, outputs)
        }

        scope.item {
            // onOpenFile goes only to the preview, while the actions row gets the file Uri.
            ConversionResultPreview(outputs, task, context, outputName, onOpenFile)
        }
    }
}
