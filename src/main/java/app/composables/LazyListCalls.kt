package app.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import app.ui.compose.asComposable

/** Adds an item whose content is a compiled composable lambda held by a Java holder. */
internal fun LazyListScope.item(content: ComposableLambda) =
    item(content = content.asComposable<@Composable LazyItemScope.() -> Unit>())
