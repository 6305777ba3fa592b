/*
 * Runs in the background to delete one access key of a lock on the backend. buildRequest puts the
 * lock id and key index into the work's input data, tags the work with the device id, needs a
 * network connection and sets exponential backoff. createWork reads those values back and calls
 * the API. A retryable error sends the work back to WorkManager to run again, and any other error
 * still ends it as success, so a request that can't succeed stops repeating.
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
import app.android.requireInt
import app.android.requireString
import app.android.toWorkData
import app.api.SolvomexApi
import logging.Logger
import lockmodel.Device
import lockmodel.LockKey
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import solvomex.data.core.extensions.isRetryable
import java.util.UUID
import java.util.concurrent.TimeUnit

class KeyBurnerWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters),
    KoinComponent {

    override fun createWork(): Single<Result> {
        val lockId = inputData.getString(LOCK_ID).requireString(LOCK_ID)
        // -1 is the value returned when the key index is missing from the input data.
        val keyIndex = inputData.getInt(KEY_INDEX, -1).requireInt(KEY_INDEX)

        // A malformed lock id makes UUID.fromString throw here, before any Single exists, so
        // onErrorReturn does not handle it.
        return api.deleteLockAccessKey(UUID.fromString(lockId), keyIndex)
            .doOnError { Logger.debug(it) }
            .toSingle { Result.success() }
            .onErrorReturn { e ->
                if (e.isRetryable()) {
                    // The retry is delayed by the backoff set in buildRequest.
                    Result.retry()
                } else {
                    // An error that retrying can't fix still ends the work
                    Result.success()
                }
            }
    }

    /**
     * Koin resolves the API lazily, on first use in createWork.
     */
    private val api: SolvomexApi by inject()

    companion object {
        private const val KEY_INDEX = "KEY_INDEX_PARAM"
        private const val JOB_TAG = "burn_key_tag"
        private const val LOCK_ID = "LOCK_ID_PARAM"

        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        @JvmStatic
        fun buildRequest(lockInfo: Device, lockKey: LockKey): WorkRequest {
            val data = mapOf(
                LOCK_ID to lockKey.lockId.toString(),
                KEY_INDEX to lockKey.keyIndex
            ).toWorkData()

            return OneTimeWorkRequest.Builder(KeyBurnerWorker::class.java)
                .addTag("$JOB_TAG-${lockInfo.id.uuid}")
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
