@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import app.ui.compose.invokeComposable

/*
 * Column, Row and Spacer as compiled code calls them through their file classes (ColumnKt, RowKt,
 * SpacerKt), which Kotlin does not see: each name stands for an object with just the calls made.
 */

typealias ColumnKt = ColumnCalls
typealias RowKt = RowCalls
typealias SpacerKt = SpacerCalls

object ColumnCalls {
    /** The measure policy an inlined Column lays its children out with. */
    fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.invokeComposable { columnMeasurePolicy(verticalArrangement, horizontalAlignment) }
}

object RowCalls {
    /** The measure policy an inlined Row lays its children out with. */
    fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.invokeComposable { rowMeasurePolicy(horizontalArrangement, verticalAlignment) }
}

object SpacerCalls {
    fun Spacer(modifier: Modifier, composer: Composer, changed: Int) =
        composer.invokeComposable { androidx.compose.foundation.layout.Spacer(modifier) }
}
