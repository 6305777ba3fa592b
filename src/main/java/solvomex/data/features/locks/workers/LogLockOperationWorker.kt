/*
 * Runs in the background to report a lock operation to the backend as an event. buildRequest
 * stores the lock id, the operation's description and a timestamp as strings in the work's input
 * data. createWork reads them back, parses the operation with LockOperation.fromText and turns it
 * into an event type with eventType. It then posts a body with eventTime and type. A retryable
 * failure asks WorkManager to run the work again with exponential backoff. Any other failure ends
 * the work as success, so the event is dropped instead of being retried forever. Each request runs
 * only while a network is connected.
 */
package solvomex.data.features.locks.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import app.android.requireString
import app.android.toWorkData
import app.api.SolvomexApi
import logging.Logger
import fennezo.gluetooth.sdk.domain.features.lock.LockOperation
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import solvomex.data.core.extensions.isRetryable
import java.util.UUID
import java.util.concurrent.TimeUnit

class LogLockOperationWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters),
    KoinComponent {

    override fun createWork(): Single<Result> {
        val lockId = inputData.getString(LOCK_ID).requireString(LOCK_ID)
        val operationText = inputData.getString(OPERATION).requireString(OPERATION)
        val timestamp = inputData.getString(TIMESTAMP).requireString(TIMESTAMP)
        // The operation goes through a round trip: buildRequest stores operation.description, and
        // fromText here must turn that same text back into the same operation.
        val operation = LockOperation.fromText(operationText)

        // The timestamp is sent exactly as the caller gave it to buildRequest, with no parsing or
        // reformatting.
        val body = hashMapOf<String, Any>(
            "eventTime" to timestamp,
            "type" to eventType(operation)
        )

        // A lock id that is not a valid UUID makes fromString throw before the Single is built,
        // outside the onErrorReturn handling.
        return api.createLockEvent(UUID.fromString(lockId), body)
            .doOnError { Logger.debug(it) }
            .toSingle { Result.success() }
            .onErrorReturn { e ->
                if (e.isRetryable()) {
                    Result.retry()
                } else {
                    // An error that retrying can't fix still ends the work
                    Result.success()
                }
            }
    }

    /**
     * The when has no else branch, so it compiles only while every LockOperation value is listed
     * here. Direct operations map to a "local" prefix, hub operations to "remote" and automatic
     * ones to "auto", for example REMOTE_UNLATCH becomes "remoteUnlatch".
     */
    private fun eventType(lockOperation: LockOperation) = when (lockOperation) {
        LockOperation.LOCK -> "localLock"
        LockOperation.UNLOCK -> "localUnlock"
        LockOperation.LATCH -> "localLatch"
        LockOperation.UNLATCH -> "localUnlatch"
        LockOperation.REMOTE_LOCK -> "remoteLock"
        LockOperation.REMOTE_UNLOCK -> "remoteUnlock"
        LockOperation.REMOTE_LATCH -> "remoteLatch"
        LockOperation.REMOTE_UNLATCH -> "remoteUnlatch"
        LockOperation.AUTO_UNLOCK -> "autoUnlock"
        LockOperation.AUTO_LOCK -> "autoLock"
    }

    /**
     * Koin injects the API lazily, so it is resolved on its first use inside createWork.
     */
    private val api: SolvomexApi by inject()

    companion object {
        private const val JOB_TAG = "log_operation_tag"
        private const val LOCK_ID = "LOCK_ID_PARAM"
        private const val OPERATION = "OPERATION_PARAM"
        private const val TIMESTAMP = "TIMESTAMP_PARAM"

        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        @JvmStatic
        fun buildRequest(lockUUID: UUID, timestamp: String, operation: LockOperation): WorkRequest {
            val data = mapOf(
                LOCK_ID to lockUUID.toString(),
                OPERATION to operation.description,
                TIMESTAMP to timestamp
            ).toWorkData()

            return OneTimeWorkRequest.Builder(LogLockOperationWorker::class.java)
                .addTag(JOB_TAG)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10,
                    TimeUnit.SECONDS
                )
                .setInputData(data)
                .setConstraints(constraints)
                .build()
        }
    }
}
