package app.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The content of one lazy list item, drawn in its item scope (the watermark screen's rows). */
interface LazyItemContent {
    @Composable
    fun invoke(scope: LazyItemScope)
}
