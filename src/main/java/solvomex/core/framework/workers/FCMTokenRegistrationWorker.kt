/*
 * A WorkManager job that sends a push-notification token to the auth repository once the user is
 * authenticated. buildRequest puts the token into the input data under PARAM_TOKEN, and doWork
 * reads it back from there, so requests are meant to be built through buildRequest. The work runs
 * only while a network is connected and is expedited when quota allows. It is retried with
 * exponential backoff both while the user is not authenticated and when registration throws.
 */
package solvomex.core.framework.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import app.android.toWorkData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import logging.Logger
import org.koin.core.component.inject
import solvomex.features.auth.AuthRepository
import java.util.concurrent.TimeUnit

/**
 * A worker that registers the FCM token for push notifications.
 */
class FCMTokenRegistrationWorker(context: Context, workerParameters: WorkerParameters) :
    BaseWorker(context, workerParameters) {

  private val appContext = context

  private val authService: AuthRepository by inject()
  /**
   * Overriding coroutineContext runs doWork on the IO dispatcher instead of the worker's default
   * dispatcher.
   */
  override val coroutineContext: CoroutineDispatcher = Dispatchers.IO

  override suspend fun doWork(): Result =
      coroutineScope {
        val token =
            inputData.getString(PARAM_TOKEN).requireNotEmpty(PARAM_TOKEN)

        // Not being signed in is treated as temporary, so the job is retried rather than failed.
        if (!authService.isAuthenticated() || token.isNullOrBlank()) {
          Logger.info("$TAG: I'm not authenticated so I cant register for push notifications")
          return@coroutineScope Result.retry()
        }

        Logger.info("$TAG: registering for push notifications")
        // Any exception is logged and the work is retried with backoff.
        return@coroutineScope try {
          authService.registerForPushNotifications(token)
          Result.success()
        } catch (e: Exception) {
          Logger.info("$TAG: registering for push notifications failed, retrying: $e")
          Result.retry()
        }
      }

  /**
   * WorkManager asks for this notification when expedited work has to run as a foreground service,
   * which happens on Android versions before 12.
   */
  override suspend fun getForegroundInfo(): ForegroundInfo =
      createForegroundInfo(
          context = appContext,
          notificationTag = "Keyhaven",
          channelId = "GLUE_NOTIFICATION_CHANNEL_ID"
      )

  companion object {
    private const val TAG = "FCMTokenRegistrationWorker"
    private const val PARAM_TOKEN = "param_token"

    private val constraints =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    fun buildRequest(token: String): WorkRequest =
        OneTimeWorkRequestBuilder<FCMTokenRegistrationWorker>()
            .addTag(TAG)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS)
            .setInputData(mapOf(PARAM_TOKEN to token).toWorkData())
            .setConstraints(constraints)
            .build()
  }
}
