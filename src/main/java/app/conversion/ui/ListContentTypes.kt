package app.conversion.ui

/**
 * The content-type function of a lazy list over [items]: every row has the default type, null (what
 * `items(list)` expands to with no contentType). [kind] only tells the list it serves apart.
 */
class ListContentTypes(val items: List<*>, val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
