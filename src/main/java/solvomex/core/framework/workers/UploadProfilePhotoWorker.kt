/*
 * Uploads a locally stored profile photo in the background with WorkManager and deletes the local
 * copy once the upload succeeds. buildRequest puts the file name into the input data under
 * "file_name", and doWork reads it back. doWork then resolves the name in the app's files
 * directory and hands the file to the profile repository. A failed upload returns retry, so
 * WorkManager reschedules the work while the file stays on disk. Only a successful upload leads to
 * deletion and success.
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
import app.image.ImageStorage
import logging.Logger
import app.userprofile.ProfileRepository
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.inject

class UploadProfilePhotoWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters
) : BaseWorker(appContext, workerParameters) {

    private val profileRepository: ProfileRepository by inject()

    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    override suspend fun doWork(): Result = coroutineScope {

        // A null file name throws EmptyValueException out of doWork instead of being turned into a
        // retry.
        val fileName = inputData.getString("file_name").requireNotEmpty("file_name")

        // Upload the stored image and wait for it before removing the local copy
        val uploadImage = async {
            try {
                // The same name is later passed to ImageStorage.deleteImage, so both steps act on
                // the one file in filesDir.
                val file = File(applicationContext.filesDir, fileName)
                Logger.log("Uploading image $fileName ...")
                profileRepository.updateCurrentUserProfilePicture(file)
                Logger.log("Uploaded image ...")
                true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.log("Uploading image $fileName failed: ${e.message}")
                false
            }
        }

        // Deletion waits for the upload to finish. If the upload fails, the work is retried and
        // the local file is kept.
        if (!uploadImage.await()) return@coroutineScope Result.retry()

        ImageStorage.deleteImage(applicationContext, fileName)

        Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return createForegroundInfo(
            appContext,
            "GLUE_NOTIFICATION_CHANNEL_ID",
            "Glue"
        )
    }

    companion object {

        /**
         * The work waits until a connected network is available.
         */
        private val CONSTRAINTS = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        fun buildRequest(fileName: String): WorkRequest {

            return OneTimeWorkRequestBuilder<UploadProfilePhotoWorker>()
                .addTag("upload_profile_photo")
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2, TimeUnit.MINUTES)
                .setInputData(
                    mapOf(
                        "file_name" to fileName
                    ).toWorkData()
                )
                .setConstraints(CONSTRAINTS)
                .build()
        }
    }

}
