package androidx.compose.foundation.lazy

import androidx.compose.ui.layout.Placeable

/** An empty list's placement block under its file class's name (which Kotlin does not see): nothing to place. */
typealias LazyListMeasureKt = LazyListMeasureLambdas

object LazyListMeasureLambdas {
    fun c(scope: Placeable.PlacementScope) = Unit
}

/** The list state's saver, restoring: the first visible item and its scroll offset. */
fun LazyListState.Companion.a(saved: List<*>) = LazyListState(saved[0] as Int, saved[1] as Int)
