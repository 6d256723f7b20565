package appcontext

import android.content.Context

/** The application context, set by ElleZoApplication.onCreate; null until then. */
object AppContextHolder {
    @Volatile
    var context: Context? = null

    fun get(): Context? = context
}
