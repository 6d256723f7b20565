/*
 * Wraps a fixed choice among 29 type-specific conversions behind the untyped (Any?) -> Any?
 * function type. Each instance stores one case index, and every invoke casts its argument to the
 * type that case needs. It then hands the value to one animation, layout, drag-and-drop or
 * lazy-list helper and returns that helper's result unchanged. The instance holds no other state,
 * so it can be reused and called any number of times.
 */
package app.ui.actions2

import androidx.compose.animation.core.AnimationKt
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.VectorConvertersKt
import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt
import androidx.compose.foundation.lazy.LazyListMeasureKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * The index is chosen once at construction; indexes 0 through 28 pick their own branch and any
 * other value, negative or large, falls to the grid span case.
 */
class ConverterFunction(
    val caseIndex: Int
) : (Any?) -> Any? {

    /**
     * Every cast here is to a non-null type, so a null or wrongly typed argument throws before any
     * helper runs instead of producing null.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            // Case 0 performs no conversion: it only checks the type and returns the same object.
            0 -> value as ArchiveSession
            1 -> AnimationKt.b(value as AnimationVector)
            2 -> AnimationKt.a(value as AnimationVector)
            3 -> SuspendAnimationKt.f(value as AnimationScope<*, *>)
            4 -> SuspendAnimationKt.i(value as AnimationScope<*, *>)
            5 -> SuspendAnimationKt.b(value as AnimationScope<*, *>)
            6 -> TransitionKt.onStateChange(value as SeekableTransitionState<*>)
            // Cases 7 to 24 pair each value type with a vector form: the from-vector casts show
            // Float, Int and Dp using one-component vectors, DpOffset, Size, Offset, IntOffset and
            // IntSize using two, and Rect using four.
            7 -> VectorConvertersKt.floatToVector(value as Float)
            8 -> VectorConvertersKt.intToVector(value as Int)
            9 -> VectorConvertersKt.floatFromVector(value as AnimationVector1D)
            10 -> VectorConvertersKt.dpToVector(value as Dp)
            11 -> VectorConvertersKt.dpFromVector(value as AnimationVector1D)
            12 -> VectorConvertersKt.dpOffsetToVector(value as DpOffset)
            13 -> VectorConvertersKt.dpOffsetFromVector(value as AnimationVector2D)
            14 -> VectorConvertersKt.sizeToVector(value as Size)
            15 -> VectorConvertersKt.sizeFromVector(value as AnimationVector2D)
            16 -> VectorConvertersKt.offsetToVector(value as Offset)
            17 -> VectorConvertersKt.offsetFromVector(value as AnimationVector2D)
            18 -> VectorConvertersKt.intOffsetToVector(value as IntOffset)
            19 -> VectorConvertersKt.intOffsetFromVector(value as AnimationVector2D)
            20 -> VectorConvertersKt.intSizeToVector(value as IntSize)
            21 -> VectorConvertersKt.intSizeFromVector(value as AnimationVector2D)
            22 -> VectorConvertersKt.rectToVector(value as Rect)
            23 -> VectorConvertersKt.rectFromVector(value as AnimationVector4D)
            24 -> VectorConvertersKt.intFromVector(value as AnimationVector1D)
            25 -> ReceiveContentDragAndDropNode_androidKt.shouldStartDragAndDrop(value as DragAndDropEvent)
            26 -> LazyListMeasureKt.placeNothing(value as Placeable.PlacementScope)
            27 -> LazyDslLambdas.defaultContentType(value as Int)
            // Case 28 expects the saved list form of a lazy list state.
            28 -> LazyListState.fromSaved(value as List<*>)
            else -> LazyDslLambdas.singleCellSpan(value as LazyGridItemSpanScope)
        }
    }
}
