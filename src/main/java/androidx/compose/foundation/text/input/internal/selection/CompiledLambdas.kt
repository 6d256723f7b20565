@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text.input.internal.selection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/**
 * The cursor handle's drag step of [TextFieldSelectionState], whose compiled lambda is a static of
 * that class: the drag adds up in [delta] (an Offset's packed value). The library's own text fields
 * move their handle themselves.
 */
internal object TextFieldSelectionLambdas {
    fun cursorHandleDrag(delta: Ref.LongRef, state: TextFieldSelectionState, start: Ref.LongRef, change: PointerInputChange, dragAmount: Offset) {
        delta.element = (Offset(delta.element) + dragAmount).packedValue
    }
}
