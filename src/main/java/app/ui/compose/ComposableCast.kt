package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Hands a compiled composable lambda on as the composable function type its slot takes. A plain
 * `as` to a function type checks the arity through the first FunctionN interface the object
 * implements, which a ComposableLambda (Function2 first) fails for every other arity.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.asComposable(): T = this as T

/**
 * Runs [content] in [this] composition, as a compiled caller that holds its own composer calls a
 * composable through the library's file classes (TextKt, ColumnKt, ...).
 */
fun <R> Composer.invokeComposable(content: @Composable () -> R): R =
    content.asComposable<(Composer, Int) -> R>().invoke(this, 0)
