package androidx.compose.foundation.lazy

import androidx.compose.ui.layout.Placeable

/** An empty list's placement block under its file class's name (which Kotlin does not see): nothing to place. */
typealias LazyListMeasureKt = LazyListMeasureLambdas

object LazyListMeasureLambdas {
    fun placeNothing(scope: Placeable.PlacementScope) = Unit
}
