package com.ellezo.app.work

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.ellezo.app.R

/** The notification channel that conversion notices go to. */
object ConversionNotifier {
    const val CHANNEL_ID = "conversions"

    fun ensureChannel(context: Context) {
        // Channels exist from API 26; earlier versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.notification_channel_conversions),
            NotificationManager.IMPORTANCE_LOW,
        )
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
