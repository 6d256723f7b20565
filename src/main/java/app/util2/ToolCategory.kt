package app.util2

/** The tool categories getCategoryIconRes and getCategoryLabelRes name. */
enum class ToolCategory {
    IMAGE,
    DOCUMENT,
    OFFICE,
    AUDIO,
    VIDEO,
    DATA,
    ARCHIVE,
    MODEL,
    FONT,
    EBOOK,
    ATTACHMENT,
    CONTACT,
    CALENDAR,
    TORRENT,
    TIMESERIES,
    GEOSPATIAL,
}
