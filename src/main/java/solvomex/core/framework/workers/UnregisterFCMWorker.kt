/*
 * Unregisters the device from push notifications through the auth repository as a background job.
 * Any exception from the call asks WorkManager to retry.
 */
package solvomex.core.framework.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import logging.Logger
import org.koin.core.component.inject
import solvomex.features.auth.AuthRepository

internal class UnregisterFCMWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : BaseWorker(context, workerParameters) {

    /**
     * Koin resolves this lazily, on its first use in doWork.
     */
    private val api: AuthRepository by inject()

    /**
     * This supplies the notification shown if the job is run in the foreground.
     */
    override suspend fun getForegroundInfo() = WorkerNotifications.createForegroundInfo(
        worker = this,
        context = context,
        channelId = "GLUE_NOTIFICATION_CHANNEL_ID",
        name = "GLUE_NOTIFICATION_CHANNEL_ID"
    )

    override val coroutineContext = Dispatchers.IO

    override suspend fun doWork(): Result = coroutineScope {
        try {
            api.unregisterForPushNotifications()
            Result.success()
        } catch (error: Exception) {
            Logger.info("UnregisterFCMWorker: unregistering for push notifications failed, retrying: $error")
            // WorkManager reschedules the job using the request's backoff. This code sets no limit
            // on attempts, so it repeats until the call succeeds or the work is cancelled.
            Result.retry()
        }
    }

    companion object {

        /**
         * This requires a connected network.
         */
        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
