package app.convert

/** A PDF compress preset: [title] is its name on the screen, [count] the image resolution in dpi it renders pages at. */
enum class PdfCompressOption(val title: String, val count: Int) {
    HIGH_QUALITY("高质量", 150),
    BALANCED("均衡", 110),
    SMALLEST("最小体积", 72),
}
