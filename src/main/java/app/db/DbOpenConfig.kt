/*
 * Bundles what is needed to open a SQLite database through a support open-helper callback.
 */
package app.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as OpenCallback

class DbOpenConfig(
    val context: Context,
    val name: String?,
    val callback: OpenCallback,
    val useWal: Boolean,
    val readOnly: Boolean,
)
