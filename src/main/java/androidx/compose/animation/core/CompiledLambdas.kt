package androidx.compose.animation.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/*
 * The R8-compiled lambdas of animation-core that the ConverterFunction copy calls through the
 * library's file classes (AnimationKt, SuspendAnimationKt, TransitionKt, VectorConvertersKt). Kotlin
 * does not see those file classes, so each name stands for an object holding just the lambdas called.
 */

typealias AnimationKt = AnimationLambdas
typealias SuspendAnimationKt = SuspendAnimationLambdas
typealias TransitionKt = TransitionLambdas
typealias VectorConvertersKt = VectorConverterLambdas

/** createAnimation's identity converter, both ways. */
object AnimationLambdas {
    fun a(vector: AnimationVector): AnimationVector = vector
    fun b(vector: AnimationVector): AnimationVector = vector
}

/** The empty per-frame blocks the animate calls default to. */
object SuspendAnimationLambdas {
    fun b(scope: AnimationScope<*, *>) = Unit
    fun f(scope: AnimationScope<*, *>) = Unit
    fun i(scope: AnimationScope<*, *>) = Unit
}

/** A seekable transition's change callback; nothing to do here. */
object TransitionLambdas {
    fun onStateChange(state: SeekableTransitionState<*>) = Unit
}

/** The built-in converters' two directions, on the library's public converters. */
object VectorConverterLambdas {
    fun floatToVector(value: Float) = Float.VectorConverter.convertToVector(value)
    fun intToVector(value: Int) = Int.VectorConverter.convertToVector(value)
    fun floatFromVector(vector: AnimationVector1D) = Float.VectorConverter.convertFromVector(vector)
    fun intFromVector(vector: AnimationVector1D) = Int.VectorConverter.convertFromVector(vector)
    fun dpToVector(value: Dp) = Dp.VectorConverter.convertToVector(value)
    fun dpFromVector(vector: AnimationVector1D) = Dp.VectorConverter.convertFromVector(vector)
    fun dpOffsetToVector(value: DpOffset) = DpOffset.VectorConverter.convertToVector(value)
    fun dpOffsetFromVector(vector: AnimationVector2D) = DpOffset.VectorConverter.convertFromVector(vector)
    fun sizeToVector(value: Size) = Size.VectorConverter.convertToVector(value)
    fun sizeFromVector(vector: AnimationVector2D) = Size.VectorConverter.convertFromVector(vector)
    fun offsetToVector(value: Offset) = Offset.VectorConverter.convertToVector(value)
    fun offsetFromVector(vector: AnimationVector2D) = Offset.VectorConverter.convertFromVector(vector)
    fun intOffsetToVector(value: IntOffset) = IntOffset.VectorConverter.convertToVector(value)
    fun intOffsetFromVector(vector: AnimationVector2D) = IntOffset.VectorConverter.convertFromVector(vector)
    fun intSizeToVector(value: IntSize) = IntSize.VectorConverter.convertToVector(value)
    fun intSizeFromVector(vector: AnimationVector2D) = IntSize.VectorConverter.convertFromVector(vector)
    fun rectToVector(value: Rect) = Rect.VectorConverter.convertToVector(value)
    fun rectFromVector(vector: AnimationVector4D) = Rect.VectorConverter.convertFromVector(vector)
}
