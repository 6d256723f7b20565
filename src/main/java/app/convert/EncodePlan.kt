package app.convert

/** The mode CodecCopyPlanner chose, with the video bitrate ("Nk") when it re-encodes video. */
data class EncodePlan(val mode: ContainerMode, val bitrate: String? = null)
