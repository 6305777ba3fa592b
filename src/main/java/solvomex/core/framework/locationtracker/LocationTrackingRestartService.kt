/*
 * Foreground service that keeps fused location updates running. onCreate posts the ongoing
 * notification, and onStartCommand registers updates through LocationUpdateManager. onDestroy
 * removes them and broadcasts to LocationTrackingRestartReceiver, which starts the service again.
 * START_STICKY asks the system to recreate the service after it is killed, so updates resume
 * through onStartCommand.
 */
package solvomex.core.framework.locationtracker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import fennezo.solvomex.R

class LocationTrackingRestartService : Service() {

    override fun onCreate() {
        super.onCreate()
        // startForeground must run soon after the receiver's startForegroundService; below API 26
        // a bare Notification is used with the same id 1.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundNotification()
        } else {
            startForeground(1, Notification())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopLocationUpdates()
        // setClass makes the broadcast explicit, so only the restart receiver gets it, and that
        // receiver does not check the action.
        val broadcastIntent = Intent()
        broadcastIntent.action = "restartservice"
        broadcastIntent.setClass(this, LocationTrackingRestartReceiver::class.java)
        this.sendBroadcast(broadcastIntent)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        startLocationUpdates()

        return START_STICKY
    }

    private fun startForegroundNotification() {
        val NOTIFICATION_CHANNEL_ID = "LocationTrackingRestartServiceChannel"
        val channelName = "LocationTrackingRestartService"
        // Creating a channel whose id already exists does not duplicate it, so repeating this on
        // every onCreate is harmless.
        val chan = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)

        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        val notification = notificationBuilder
            .setOngoing(true)
            .setContentTitle(applicationContext.getString(R.string.auto_unlock_background_service_notification_message))
            .setPriority(5)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
        startForeground(1, notification)
    }

    private fun startLocationUpdates() {
        LocationUpdateManager.startLocationUpdates(this)
    }

    private fun stopLocationUpdates() {
        LocationUpdateManager.removeLocationUpdates(this)
    }

}
