package app.pdf.task

import androidx.sqlite.SQLiteConnection

/** A connection handle that can hand out the driver connection it wraps. */
interface RawConnectionAccessor {
    val rawConnection: SQLiteConnection
}
