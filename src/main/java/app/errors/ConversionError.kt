package app.errors

/** What the task card shows for a failed task: a title, an optional detail and what to try next. */
data class ConversionError(
    val title: String,
    val detail: String? = null,
    val suggestion: String? = null,
) {
    /** The task card's line under the title: what to try next. */
    val message: String? get() = suggestion
}
