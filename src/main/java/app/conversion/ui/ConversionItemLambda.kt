package app.conversion.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.picker.SelectedDocument

/**
 * Row [index] of the PDF merge list: the document with move up/down (index and a step of -1 or +1
 * to [onMove]) and remove (index to [onRemove]); removing stops at one document left.
 */
class ConversionItemLambda(
    val documents: List<*>,
    val draft: PdfMergeDraft,
    val onMove: Function2<*, *, *>,
    val onRemove: Function1<*, *>,
    val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {
    /** As a compiled `items` lambda (LazyItemScope, index, composer, changed), as the merge list holds it. */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        (content as androidx.compose.runtime.internal.ComposableLambda)(scope, index, composer as androidx.compose.runtime.Composer, changed as Int)
        return Unit
    }

    private val content: @Composable (Any?, Any?) -> Unit = { scope, index -> Row(scope as LazyItemScope, index as Int) }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Row(scope: LazyItemScope, index: Int) {
        val document = documents[index] as SelectedDocument
        PdfOrderRowContent(
            index = index,
            onMove = onMove as (Int, Int) -> Unit,
            canMoveUp = index > 0,
            canMoveDown = index < documents.size - 1,
            onRemove = onRemove as (Int) -> Unit,
            canRemove = documents.size > 1,
            title = document.name,
            subtitle = formatFileSize(document.sizeBytes),
        )()
    }
}
