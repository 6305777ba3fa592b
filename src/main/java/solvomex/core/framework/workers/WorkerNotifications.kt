/*
 * Builds the notification that workers show while running in the foreground, and holds a null
 * check for worker input. The notification carries a pending intent that cancels the running work,
 * and its id is derived from the work id.
 */
package solvomex.core.framework.workers

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import solvomex.core.notifications.NotificationHelper

fun ListenableWorker.createForegroundInfo(
    context: Context,
    channelId: String,
    notificationTag: String
): ForegroundInfo {

    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

    // When fired, this pending intent cancels this worker's request by its id; it is passed to the
    // notification builder.
    val intent = WorkManager.getInstance(context).createCancelPendingIntent(id)

    // Notification channels exist only from Android 8.0 (API 26), so older versions skip creating
    // one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationHelper.createChannel(notificationManager, channelId)
    }

    val notification =
        NotificationHelper.buildNotification(context, channelId, notificationTag, intent)
    // A foreground notification id must not be 0, so a work id whose hash is 0 uses 1 instead.
    return ForegroundInfo(id.hashCode().takeIf { it != 0 } ?: 1, notification)
}

/**
 * Returns the string unchanged when it is non-null and otherwise throws EmptyValueException with
 * msg, which callers set to the input key.
 */
fun String?.requireNotEmpty(msg: String): String {
    return if (this == null) {
        throw EmptyValueException(msg)
    } else {
        this
    }
}

/** The form in which workers that name the worker as an argument call [createForegroundInfo]. */
object WorkerNotifications {
    fun createForegroundInfo(worker: ListenableWorker, context: Context, channelId: String, name: String) =
        worker.createForegroundInfo(context, channelId, name)
}
