package com.lf.clear.hyszqlds.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.MainActivity

/**
 * The app's resident notification; tapping it opens MainActivity.
 */
object FronthNotify {

    /** The notification's id, for NotificationManager.cancel. */
    const val NOTIFY_ID = 1001

    private const val CHANNEL_ID = "fronth_notify"

    @JvmStatic
    fun showNotification(ctx: Context) {
        val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O on, a notification needs a channel; creating an existing one again is a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound. Importance is fixed once the
            // channel exists, so changing it here has no effect on installed apps.
            val channel = NotificationChannel(
                CHANNEL_ID,
                ctx.getString(R.string.a_notify_channel),
                NotificationManager.IMPORTANCE_LOW
            )
            manager.createNotificationChannel(channel)
        }
        // NEW_TASK is needed to start an activity from a context that may not be an Activity.
        val intent = Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent. FLAG_IMMUTABLE is
        // required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(
            ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(R.drawable.a_notify)
            .setContentTitle(ctx.getString(R.string.a_notify_title))
            .setContentText(ctx.getString(R.string.a_notify_text))
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .build()
        // Posting with the same id replaces the shown notification instead of adding one.
        manager.notify(NOTIFY_ID, notification)
    }
}
