package records

/** A reader of records: [advance] moves to the next record, [readString] reads its name. */
interface RecordSource {
    fun advance()

    fun readString(): String
}
