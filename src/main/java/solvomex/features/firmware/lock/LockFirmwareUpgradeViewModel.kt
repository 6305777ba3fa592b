/*
 * Drives a lock firmware upgrade in three steps: fetch the upgrade details, download the firmware
 * file, then validate that file against a checksum. getFirmwareUpgradeDetails must succeed first,
 * because the stored details supply the download URL and the version and checksum used in the file
 * name and in validation. Results reach the screen through three single-event LiveData streams.
 * Each error is logged and passed to handleFailure, with a failure type naming the failed step.
 */
package solvomex.features.firmware.lock

import androidx.lifecycle.viewModelScope
import logging.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.Analytics
import fennezo.common.presentation.framework.UIState as UiState
import solvomex.core.framework.extensions.formatByteSize
import solvomex.data.core.framework.filemanager.FileManager
import solvomex.data.features.downloader.Callback
import solvomex.data.features.downloader.Downloader
import solvomex.data.features.downloader.Downloader.DownloaderEvent
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import lock.FirmwareDownloadFailure
import lock.FirmwareGetFailure
import lock.FirmwareValidateFailure
import locks.LockDetailsRepository

internal class LockFirmwareUpgradeViewModel(
    private val lockDetailsRepository: LockDetailsRepository,
    private val downloader: Downloader,
    private val analytics: Analytics,
    private val fileManager: FileManager,
) : FailureViewModel() {

    /**
     * Null until getFirmwareUpgradeDetails succeeds; startDownload, getFilePath and
     * validateFirmwareUpgrade all read it with !!, so calling them earlier throws
     * NullPointerException.
     */
    var details: LockFirmwareUpgradeUiModel? = null

    sealed class DownloadState {
        class DownloadStarted(val size: String) : DownloadState()
        class DownloadProgress(val progress: Int) : DownloadState()
        class DownloadCompleted(val size: String) : DownloadState()
    }

    sealed class ValidationState {
        object ValidationSuccess : ValidationState()
    }

    val stateEvents = SingleEventLiveData<UiState>()
    /**
     * Gets one event per downloader callback: Started and Completed carry the byte count already
     * formatted by formatByteSize, and Progress carries the raw progress value.
     */
    val downloadState = SingleEventLiveData<DownloadState>()
    val validationState = SingleEventLiveData<ValidationState>()

    private suspend fun fetchFirmwareUpgradeDetails(lockId: String): LockFirmwareUpgradeUiModel =
        withContext(Dispatchers.IO) {
            lockDetailsRepository.getLockFirmwareUpdate(lockId).toUiModel()
        }

    private suspend fun checkSumUpgradeDetails(filePath: String, checkSum: String): Boolean = withContext(Dispatchers.IO) {
        lockDetailsRepository.validateLockFirmwareUpdate(filePath, checkSum)
    }

    private fun createFile(fileName: String) = fileManager.createFile(fileName)

    /**
     * Joins version and checksum, so version 1.2 with checksum ab12 gives v1.2_ab12.zip;
     * startDownload, getFilePath and validateFirmwareUpgrade all take their file name from here.
     */
    private fun generateFileName() = "v${details!!.firmwareVersion}_${details!!.checkSum}.zip"

    fun clearDownloads() {
        fileManager.clearDownloads()
    }

    fun startDownload() {
        val fileUrl = details?.downloadUrl!!
        val file = createFile(generateFileName())
        // Runs outside viewModelScope and outside any try, and only an Error event is routed to
        // handleFailure, as FirmwareDownloadFailure.
        downloader.download(fileUrl, file.absolutePath, object : Callback<DownloaderEvent> {
            override fun onEvent(event: DownloaderEvent) {
                when (event) {
                    is DownloaderEvent.Started -> downloadState.value = DownloadState.DownloadStarted(event.downloadSize.formatByteSize())
                    is DownloaderEvent.Progress -> downloadState.value = DownloadState.DownloadProgress(event.progress)
                    is DownloaderEvent.Completed -> downloadState.value = DownloadState.DownloadCompleted(event.downloadSize.formatByteSize())
                    is DownloaderEvent.Error -> {
                        Logger.e(event.exception)
                        handleFailure(FirmwareDownloadFailure(event.exception as Exception))
                    }
                }
            }
        })
    }

    fun getFirmwareUpgradeDetails(lockId: String) {
        viewModelScope.launch {
            try {
                // Stored before Success is emitted, so observers reacting to Success can already
                // start the download; on failure the previous value is kept.
                details = fetchFirmwareUpgradeDetails(lockId)
                stateEvents.value = UiState.Success(details)
            } catch (e: Exception) {
                Logger.e(e)
                handleFailure(FirmwareGetFailure(e))
            }
        }
    }

    fun getFilePath(): String {
        val file = File("${fileManager.downloadDirectory()}/${generateFileName()}")
        return file.absolutePath
    }

    fun validateFirmwareUpgrade() {
        viewModelScope.launch {
            try {
                // Built from the download directory and the generated name, the same way as
                // getFilePath.
                val filePath = "${fileManager.downloadDirectory()}/${generateFileName()}"
                // Inside the try, so missing details or a null checksum are reported as
                // FirmwareValidateFailure rather than thrown.
                val checkSum = details!!.checkSum!!
                val result = checkSumUpgradeDetails(filePath, checkSum)
                // A false result is also reported as FirmwareValidateFailure with a fixed message,
                // so validationState only ever carries success.
                if (result) {
                    validationState.value = ValidationState.ValidationSuccess
                } else {
                    handleFailure(FirmwareValidateFailure(Exception("Upgrade validation failed")))
                }
            } catch (e: Exception) {
                Logger.e(e)
                handleFailure(FirmwareValidateFailure(e))
            }
        }
    }
}
