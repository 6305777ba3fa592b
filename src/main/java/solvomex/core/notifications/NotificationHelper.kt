/*
 * Builds notifications and channels for callers that supply their own channel id and
 * PendingIntent.
 */
package solvomex.core.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context

import androidx.core.app.NotificationCompat

import fennezo.solvomex.R

object NotificationHelper {

    fun buildNotification(
        context: Context,
        channelId: String,
        notificationTag: String,
        intent: PendingIntent
    ): Notification {
        // The tag serves as both title and ticker. Ongoing notifications cannot be swiped away, so
        // the Cancel action or the caller must remove them.
        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(notificationTag)
            .setTicker(notificationTag)
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .addAction(
                android.R.drawable.ic_delete, "Cancel", intent
            )
            .build()
    }


    /**
     * Uses API 26 classes without a version check, so callers must guard the call as the messaging
     * service does.
     */
    fun createChannel(
        notificationManager: NotificationManager, channelId: String
    ) {
        val channel =
            NotificationChannel(
                channelId,
                "Lock notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        val description =
            "Acme lock door locking and unlocking"
        channel.description = description
        // Registering an existing id again only updates its name and description.
        notificationManager.createNotificationChannel(channel)
    }
}
