package app.conversion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ui.compose.asComposable

/**
 * The compiled composable lambdas of [PreviewComposables] that the item lambdas put into Material
 * slots, typed as those slots take them (Java holds them as plain ComposableLambda).
 */
object PreviewComposableSlots {
    /** The page manager's button labels: turn clockwise by 90°, delete the selected pages. */
    val content30: @Composable RowScope.() -> Unit get() = PreviewComposables.content30.asComposable()
    val content31: @Composable RowScope.() -> Unit get() = PreviewComposables.content31.asComposable()

    /** The metadata fields' labels. */
    val content24: @Composable () -> Unit get() = PreviewComposables.content24.asComposable()
    val content25: @Composable () -> Unit get() = PreviewComposables.content25.asComposable()
    val content26: @Composable () -> Unit get() = PreviewComposables.content26.asComposable()
    val content27: @Composable () -> Unit get() = PreviewComposables.content27.asComposable()
}
