package app.convert

/** Where watermark text goes on a page. */
enum class OverlayPosition { BottomCenter, CenterTiled, TopLeft }
