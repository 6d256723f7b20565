package app.ui.compose

/**
 * Hands a compiled composable lambda on as the composable function type its slot takes. A plain
 * `as` to a function type checks the arity through the first FunctionN interface the object
 * implements, which a ComposableLambda (Function2 first) fails for every other arity.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.asComposable(): T = this as T
