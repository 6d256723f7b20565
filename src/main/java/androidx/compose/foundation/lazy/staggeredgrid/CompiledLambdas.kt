@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy.staggeredgrid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The slot lambdas of the staggered grids under their file class's name (which Kotlin does not see):
 * the lanes' sizes across the grid and their positions, for a vertical grid's columns ([verticalGridSlots]) and a
 * horizontal grid's rows ([horizontalGridSlots]).
 */
internal typealias LazyStaggeredGridDslKt = LazyStaggeredGridSlotLambdas

internal object LazyStaggeredGridSlotLambdas {
    fun verticalGridSlots(padding: PaddingValues, columns: StaggeredGridCells, arrangement: Arrangement.Horizontal, density: Density, constraints: Constraints): LazyStaggeredGridSlots =
        with(density) {
            val width = constraints.maxWidth -
                (padding.calculateStartPadding(LayoutDirection.Ltr) + padding.calculateEndPadding(LayoutDirection.Ltr)).roundToPx()
            val sizes = with(columns) { calculateCrossAxisCellSizes(width, arrangement.spacing.roundToPx()) }
            val positions = IntArray(sizes.size)
            with(arrangement) { arrange(width, sizes, LayoutDirection.Ltr, positions) }
            LazyStaggeredGridSlots(positions, sizes)
        }

    fun horizontalGridSlots(padding: PaddingValues, rows: StaggeredGridCells, arrangement: Arrangement.Vertical, density: Density, constraints: Constraints): LazyStaggeredGridSlots =
        with(density) {
            val height = constraints.maxHeight - (padding.calculateTopPadding() + padding.calculateBottomPadding()).roundToPx()
            val sizes = with(rows) { calculateCrossAxisCellSizes(height, arrangement.spacing.roundToPx()) }
            val positions = IntArray(sizes.size)
            with(arrangement) { arrange(height, sizes, positions) }
            LazyStaggeredGridSlots(positions, sizes)
        }
}
