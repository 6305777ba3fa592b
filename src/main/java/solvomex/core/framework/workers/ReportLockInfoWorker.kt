/*
 * Reports a lock's battery level, firmware version and command list version to the lock details
 * repository as a background WorkManager job. createWorkRequest packs these values into the
 * request's input data under the companion's keys. doWork reads them back by the same keys and
 * turns a -1 or blank value into null before the update call. A failed update is only logged, and
 * the job still reports success.
 */
package solvomex.core.framework.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import app.android.requireInt
import app.android.requireString
import app.android.toUnsignedInt
import app.android.toUuid
import app.android.toWorkData
import xa.FirmwareVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import lockmodel.LockId
import locks.LockDetailsRepository
import logging.Logger
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

internal class ReportLockInfoWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : BaseWorker(context, workerParameters) {

    /**
     * Koin resolves this lazily, on its first use in doWork.
     */
    private val api: LockDetailsRepository by inject()

    override suspend fun getForegroundInfo() = createForegroundInfo(
        context = context,
        channelId = "GLUE_NOTIFICATION_CHANNEL_ID",
        notificationTag = "GLUE_NOTIFICATION_CHANNEL_ID"
    )

    /**
     * doWork's network call runs on the IO dispatcher, off the main thread.
     */
    override val coroutineContext = Dispatchers.IO

    override suspend fun doWork(): Result = coroutineScope {
        val lockId = inputData.getString(lockId_param).requireString(lockId_param).toUuid()
        // -1 serves both as the default for a missing key and as the "no value" marker that is
        // mapped back to null below.
        val batteryStatus = inputData.getInt(batteryStatus_param, -1).requireInt(batteryStatus_param)
        val firmwareVersion = inputData.getString(firmwareVersion_param)
        val commandListVersion = inputData.getInt(commandListVersion_param, -1).requireInt(commandListVersion_param)

        val battery = if (batteryStatus == -1) null else batteryStatus
        // An empty or whitespace-only firmware string is sent as null, the same as a missing one.
        val version = firmwareVersion?.takeUnless { it.isBlank() }
        val cmdListVersion = if (commandListVersion == -1) null else commandListVersion
        // If it fails, we're not retrying because the data is old already.
        try {
            api.updateLockDetails(
                uuid = lockId,
                batteryStatus = battery,
                firmwareVersion = version,
                commandListVersion = cmdListVersion
            )
        } catch (error: Exception) {
            Logger.warn("If it fails we're not retrying because the data is old: ${error.localizedMessage}")
        }
        // Success is returned even after a failed update, so WorkManager does not run the job
        // again.
        Result.success()
    }

    companion object {

        private const val lockId_param = "lock_id_param"
        private const val batteryStatus_param = "batteryStatus_param"
        private const val firmwareVersion_param = "firmwareVersion_param"
        private const val commandListVersion_param = "commandListVersion_param"

        /**
         * Every request built here shares this: the job waits until a network connection is
         * available.
         */
        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        fun createWorkRequest(
            deviceUuid: LockId,
            battery: Byte? = null,
            firmwareVersion: FirmwareVersion? = null,
            commandListVersion: Int? = null
        ): WorkRequest {
            // Only major and minor are kept, so a version with major 2 and minor 5 becomes "2.5".
            val version = firmwareVersion?.let { "${it.major}.${it.minor}" }
            // These keys must match the ones doWork reads, or the worker reads defaults instead.
            val workData = mapOf(
                lockId_param to deviceUuid.uuid.toString(),
                batteryStatus_param to battery?.toUnsignedInt(),
                firmwareVersion_param to version,
                commandListVersion_param to commandListVersion
            ).toWorkData()

            // The job runs expedited while the app has quota and otherwise as regular work. The
            // tag lets callers find or cancel these jobs, and any retry starts after 10 seconds
            // and then backs off exponentially.
            return OneTimeWorkRequestBuilder<ReportLockInfoWorker>()
                .addTag("ReportLockInfoWorker")
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS)
                .setInputData(workData)
                .setConstraints(constraints)
                .build()
        }
    }
}
