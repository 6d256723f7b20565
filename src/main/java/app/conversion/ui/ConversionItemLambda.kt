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
) : @Composable (LazyItemScope, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val document = documents[index] as SelectedDocument
        PdfOrderRow(
            index = index,
            title = document.name,
            details = formatFileSize(document.sizeBytes),
            canMoveUp = index > 0,
            canMoveDown = index < documents.size - 1,
            canRemove = documents.size > 1,
            onMove = onMove as (Int, Int) -> Unit,
            onRemove = onRemove as (Int) -> Unit,
        )
    }
}
