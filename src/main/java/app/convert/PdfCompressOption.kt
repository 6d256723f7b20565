package app.convert

/** A PDF compress preset: [title] is its name on the screen, [dpi] the image resolution it downsamples to. */
enum class PdfCompressOption(val title: String, val dpi: Int) {
    HIGH_QUALITY("高质量", 150),
    BALANCED("均衡", 110),
    SMALLEST("最小体积", 72),
}
