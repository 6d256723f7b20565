package androidx.compose.ui.res

import androidx.compose.runtime.Composer
import app.ui.compose.invokeComposable

/** stringResource as compiled code calls it through StringResources_androidKt (a file class Kotlin does not see). */
typealias StringResources_androidKt = StringResourceCalls

object StringResourceCalls {
    fun stringResource(id: Int, composer: Composer, changed: Int): String =
        composer.invokeComposable { stringResource(id) }

    @Suppress("UNCHECKED_CAST")
    fun stringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer, changed: Int): String =
        composer.invokeComposable { stringResource(id, *(formatArgs as Array<out Any>)) }
}
