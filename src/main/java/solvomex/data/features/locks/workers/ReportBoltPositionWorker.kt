/*
 * Queues and runs a background job that reports one bolt movement of a lock to the backend as a
 * lock event. buildRequest turns the bolt state and two timestamps into string input data and a
 * one-time request that waits for a network connection. WorkManager later builds the worker, and
 * createWork reads the same keys back and posts them through the API injected by Koin. A completed
 * call ends the job as success, and so does any error not judged retryable; retryable errors make
 * WorkManager run the job again with backoff.
 */
package solvomex.data.features.locks.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import app.api.SolvomexApi
import fennezo.gluetooth.sdk.domain.features.lock.BoltState
import io.reactivex.Single
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import solvomex.data.core.extensions.isRetryableError
import app.android.requireString
import app.android.toWorkData
import java.util.UUID
import java.util.concurrent.TimeUnit

class ReportBoltPositionWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters), KoinComponent {

    companion object {
        private const val JOB_TAG = "report_bolt_status"

        // Parameter keys
        private const val LOCK_ID = "LOCK_ID_PARAM"
        private const val OPERATION = "OPERATION_PARAM"
        private const val EVENT_TIME = "EVENT_TIME_PARAM"
        private const val LOCK_TIME = "LOCK_TIME_PARAM"

        /**
         * Shared by every request built here: the job stays pending until a network connection is
         * available.
         */
        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        /**
         * Creates a OneTimeWorkRequest to report bolt position changes to the backend
         *
         * @param lockUUID the UUID of the lock for which to report the event
         * @param boltState to define the operation
         * @return the OneTimeWorkRequest to be run
         */
        @JvmStatic
        fun buildRequest(
            lockUUID: UUID,
            eventTime: String,
            lockTime: String,
            boltState: BoltState
        ): WorkRequest {
            // The when has no else branch, so it must name every BoltState value to compile; the
            // chosen string is sent to the backend as the event type.
            val operation = when (boltState) {
                BoltState.RETRACTED -> "boltRetracted"
                BoltState.PROTRUDED -> "boltProtruded"
            }

            val data = mapOf(
                LOCK_ID to lockUUID.toString(),
                OPERATION to operation,
                EVENT_TIME to eventTime,
                LOCK_TIME to lockTime
            ).toWorkData()

            // Runs expedited while quota allows and otherwise as ordinary work; the first retry
            // waits 10 s, and later waits grow exponentially.
            return OneTimeWorkRequest.Builder(ReportBoltPositionWorker::class.java)
                .addTag(JOB_TAG)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                .setInputData(data)
                .setConstraints(constraints)
                .build()
        }
    }

    private val api by inject<SolvomexApi>()

    private fun Throwable.logError() = Logger.d(this)

    private fun failureResult(): ListenableWorker.Result = ListenableWorker.Result.success()

    /**
     * A retryable error returns retry, which reschedules the job under the backoff set in
     * buildRequest; any other error returns success, so the job is not repeated.
     */
    private fun Throwable.errorResult(): ListenableWorker.Result =
        if (isRetryableError) ListenableWorker.Result.retry() else ListenableWorker.Result.success()

    override fun createWork(): Single<ListenableWorker.Result> {
        val lockId = inputData.getString(LOCK_ID).requireString(LOCK_ID)
        val operation = inputData.getString(OPERATION).requireString(OPERATION)
        val eventTime = inputData.getString(EVENT_TIME).requireString(EVENT_TIME)
        val lockTime = inputData.getString(LOCK_TIME).requireString(LOCK_TIME)

        // A malformed LOCK_ID makes UUID.fromString throw here, before the Single exists, so
        // onErrorReturn below never sees it; errors from the call itself are logged, then mapped
        // by errorResult.
        return api.createLockEvent(
            UUID.fromString(lockId),
            hashMapOf(
                "eventTime" to eventTime,
                "type" to operation,
                "lockTime" to lockTime
            )
        ).doOnError { error -> error.logError() }
            .toSingle { failureResult() }
            .onErrorReturn { error -> error.errorResult() }
    }
}
