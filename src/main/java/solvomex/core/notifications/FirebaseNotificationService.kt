/*
 * Receives Firebase Cloud Messaging traffic and shows it to a signed-in user. Each data message is
 * parsed from its "msg" and "eventId" entries into a PushNotification. Known event types are
 * published on the injected subject with an elapsed-realtime timestamp. Every type except a door
 * status change is then posted as a system notification that opens MainActivity. A refreshed token
 * is passed to a WorkManager request for registration, and messages arriving while signed out are
 * dropped.
 */
package solvomex.core.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import fennezo.solvomex.R

import io.reactivex.subjects.PublishSubject

import java.util.Date

import org.koin.android.ext.android.inject

import solvomex.core.framework.workers.FCMTokenRegistrationWorker
import solvomex.features.MainActivity
import solvomex.features.auth.AuthRepository

/**
 * A service that receives FCM registration token and message payloads.
 */
class FirebaseNotificationService : FirebaseMessagingService() {

    /**
     * A PublishSubject only delivers to observers subscribed at the time of onNext, so events
     * pushed before anyone subscribes are not replayed.
     */
    private val eventSubject: PublishSubject<TimedPushEvent> by inject()
    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    private val authState: AuthRepository by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!authState.isAuthenticated()) {
            return
        }
        with(remoteMessage) {
            // A malformed eventId makes UUID.fromString throw inside fromPayload, so neither the
            // event nor the notification follows.
            val notification = PushNotification.fromPayload(data["msg"], data["eventId"])
            if (notification.type != PushNotificationEvent.UNKNOWN_EVENT_ID) {
                // Expose known events to subscribers
                eventSubject.onNext(TimedPushEvent(notification.type))
            }
            // let's show push notification event to user only if this event is not related to changing state of the door
            if (notification.type != PushNotificationEvent.EVENT_DOOR_STATUS_CHANGED) {
                // Unknown event types still reach this point, so their message text is shown even
                // though nothing is published for them.
                showNotification(notification)
            }
        }
    }

    override fun onNewToken(token: String) {
        logging.Logger.debug("Refreshed token")
        // Each refresh enqueues a separate request rather than a unique one.
        WorkManager.getInstance(applicationContext).enqueue(FCMTokenRegistrationWorker.buildRequest(token))
    }

    private fun showNotification(notification: PushNotification) {
        val resultIntent = Intent(applicationContext, MainActivity::class.java).apply {
            addCategory(Intent.ACTION_MAIN)
            addCategory(Intent.CATEGORY_LAUNCHER)
            // SINGLE_TOP makes an existing MainActivity on top of its task receive the intent
            // instead of being recreated.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        }

        val pendingFlags = pendingIntentFlags
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place.
        val resultPendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            resultIntent,
            pendingFlags
        )


        // NotificationChannel exists only from API 26. Re-creating an existing channel id does not
        // reset importance the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(notificationManager, GLUE_NOTIFICATION_CHANNEL_ID)
        }

        val notification = NotificationCompat.Builder(applicationContext, GLUE_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Acme")
            .setContentText(notification.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.message))
            .setColor(ContextCompat.getColor(this, R.color.brown))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setChannelId(GLUE_NOTIFICATION_CHANNEL_ID)
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)
            .build()

        // Truncating the epoch milliseconds to Int gives each notification a distinct id, so they
        // stack instead of replacing each other. Two posted in the same millisecond would collide.
        notificationManager.notify(
            "Acme", Date().time.toInt(), notification
        )
    }

    /**
     * From Android 12 a PendingIntent must state its mutability explicitly, and FLAG_IMMUTABLE
     * exists only from API 23.
     */
    private val pendingIntentFlags: Int
        get() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE is only available from Android M
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

    companion object {
        private const val GLUE_NOTIFICATION_CHANNEL_ID = "GLUE_NOTIFICATION_CHANNEL_ID"
    }
}
