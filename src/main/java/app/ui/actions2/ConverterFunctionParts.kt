package app.ui.actions2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** The type ConverterFunction's case 0 casts its value to; no other code names it. */
interface ArchiveSession

/** The list state's saver, restoring: the first visible item and its scroll offset. */
fun LazyListState.Companion.fromSaved(saved: List<*>) = LazyListState(saved[0] as Int, saved[1] as Int)

/** The lazy DSL's default lambdas that ConverterFunction calls (the library keeps them out of reach). */
object LazyDslLambdas {
    /** items' default content type: none. */
    fun defaultContentType(index: Int): Any? = null

    /** A grid item's default span: one cell. */
    fun singleCellSpan(scope: LazyGridItemSpanScope) = GridItemSpan(1)
}
