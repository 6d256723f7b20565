package app.convert

/**
 * The key function of the history's lazy list over [items], under the compiled name it is built by
 * (a name the archive engine also has): the row at an index gets the key [key] gives its item (what
 * `items(list, key)` expands to). [kind] only tells the list it serves apart.
 */
internal fun ArchiveProcessor(kind: Int, key: (Any?) -> Any, items: List<*>): (Int) -> Any = { index -> key(items[index]) }
