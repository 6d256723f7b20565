package app.conversion.ui

/**
 * The key function of a lazy list over [items]: the row at an index gets the key [key] gives its item
 * (what `items(list, key)` expands to). [kind] only tells the list it serves apart.
 */
internal fun ComposableLambda2(kind: Int, key: (Any?) -> Any, items: List<*>): (Int) -> Any = { index -> key(items[index]) }
