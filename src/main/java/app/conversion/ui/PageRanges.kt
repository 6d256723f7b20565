package app.conversion.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * [IndexedCallback] with its arguments in the order the row items pass them: kind 0 sends
 * (value, -1), kind 1 sends (value, 1), any other kind sends only the value.
 */
@Suppress("UNCHECKED_CAST")
fun IndexClickHandler(value: Int, kind: Int, callback: Function<*>): () -> Unit = {
    when (kind) {
        0 -> (callback as (Int, Int) -> Unit)(value, -1)
        1 -> (callback as (Int, Int) -> Unit)(value, 1)
        else -> (callback as (Int) -> Unit)(value)
    }
}

/** The move buttons of [PdfOrderRowContent]: kind 1 (up) sends (value, -1), kind 2 (down) sends (value, 1). */
@Suppress("UNCHECKED_CAST")
fun MoveClickHandler(value: Int, kind: Int, callback: Function<*>): () -> Unit = {
    (callback as (Int, Int) -> Unit)(value, if (kind == 1) -1 else 1)
}

/** Whether [ranges] ("1-3,5") names only pages 1..[pageCount]; blank means all pages. */
internal fun pageRangesValid(ranges: String, pageCount: Int): Boolean =
    ranges.isBlank() || ranges.split(',').all { part ->
        val bounds = part.trim().split('-').map { it.trim().toIntOrNull() }
        bounds.size in 1..2 && bounds.all { it != null && it in 1..pageCount } && bounds.first()!! <= bounds.last()!!
    }

/**
 * Supporting text under a page-range field ([state] is a PdfToImagesDraft or PdfRotatePagesDraft):
 * the page count, or a notice when the ranges name pages that do not exist. [kind] tells the
 * screens apart (10 rotate, 11 PDF to images).
 */
fun pageRangesSupportingText(state: Any, kind: Int): @Composable () -> Unit = {
    val (ranges, pageCount) = when (state) {
        is PdfToImagesDraft -> state.pageRanges to state.pageCount
        else -> (state as PdfRotatePagesDraft).pageRanges to state.pageCount
    }
    Text(if (pageRangesValid(ranges, pageCount)) "共 $pageCount 页，留空 = 全部" else "页码超出范围或格式有误（共 $pageCount 页）")
}
