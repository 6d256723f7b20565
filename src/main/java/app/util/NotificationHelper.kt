package app.util

import android.content.Context

/** Notices about conversions go through this; they post to ConversionNotifier's channel. */
class NotificationHelper(context: Context) {
    val context: Context = context.applicationContext
}
