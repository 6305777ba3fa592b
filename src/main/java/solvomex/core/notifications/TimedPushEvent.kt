package solvomex.core.notifications

import android.os.SystemClock

// PushEvent with timestamp period from SystemClock.elapsedRealTime() in MILLISECONDS
class TimedPushEvent(val event: PushNotificationEvent, val timestamp: Long = SystemClock.elapsedRealtime())
