package androidx.compose.foundation.lazy.layout

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import app.ui.compose.asComposable

/**
 * The lazy layout's content under its saveable state holder, as the copied item lambda (kind 0)
 * calls it: the library's public [LazyLayout] over the provider [itemProvider] holds.
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun lazyLayoutContent(
    prefetchState: LazyLayoutPrefetchState?,
    modifier: Modifier,
    measurePolicy: LazyLayoutMeasurePolicy,
    itemProvider: State<*>,
    holder: SaveableStateHolder,
    composer: Composer,
    changed: Int,
): Any? {
    val content: @Composable () -> Unit = {
        LazyLayout({ itemProvider.value as LazyLayoutItemProvider }, modifier, prefetchState, measurePolicy)
    }
    content.asComposable<(Composer, Int) -> Unit>().invoke(composer, changed)
    return Unit
}
