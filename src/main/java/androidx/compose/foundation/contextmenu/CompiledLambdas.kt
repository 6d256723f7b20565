@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.contextmenu

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** The context menu's restart lambda under its file class's name (which Kotlin does not see). */
internal typealias ContextMenuUiKt = ContextMenuUiLambdas

internal object ContextMenuUiLambdas {
    /** ContextMenuColumnBuilder run again: the menu's column of the items [builder] adds. */
    @Suppress("UNCHECKED_CAST")
    fun contextMenuColumn(modifier: Modifier, colors: ContextMenuColors, builder: Function1<*, *>, composer: Composer, changed: Int): Unit =
        composer.invokeComposable { ContextMenuColumnBuilder(modifier, colors, builder as ContextMenuScope.() -> Unit) }
}
