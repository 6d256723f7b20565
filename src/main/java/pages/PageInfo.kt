package pages

/** One page of a PDF in the page manager: [sourceIndex] is its place in the source file. */
data class PageInfo(
    val id: String,
    val sourceIndex: Int,
    val rotation: Int,
    val widthPx: Int,
    val heightPx: Int,
    val dirty: Boolean,
)
