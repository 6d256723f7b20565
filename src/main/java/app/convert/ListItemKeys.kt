package app.convert

/**
 * The key function of the history's lazy list over [items]: the row at an index gets the key
 * [key] gives its item (what `items(list, key)` expands to). [kind] only tells the list it serves
 * apart.
 */
internal fun ListItemKeys(kind: Int, key: (Any?) -> Any, items: List<*>): (Int) -> Any = { index -> key(items[index]) }
