package app.convert

/** Where the watermark text of a PDF watermark job is placed on each page; [label] is shown beside its radio button. */
enum class WatermarkPosition(val label: String) {
    CENTER("居中"),
    DIAGONAL("对角"),
    BOTTOM_RIGHT("右下角"),
}
