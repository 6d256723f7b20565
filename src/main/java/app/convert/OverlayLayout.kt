package app.convert

/** Where watermark text starts on a page, its rotation and its font size, all in pixels/degrees. */
data class OverlayLayout(
    val startXPx: Float,
    val startYPx: Float,
    val rotationDegrees: Float,
    val fontSizePx: Float,
)
