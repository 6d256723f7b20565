package entries

/** A record read by createRecord: its name and its kind. */
data class NamedEntry(val name: String, val kind: Int)
