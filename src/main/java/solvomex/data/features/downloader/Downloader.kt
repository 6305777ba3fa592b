/*
 * Declares a download contract that writes a URL's content to a file path and reports Started,
 * Progress, Completed or Error events through a callback.
 */
package solvomex.data.features.downloader

interface Downloader {
    fun download(url: String, destinationFilePath: String, callback: Callback<DownloaderEvent>)

    sealed class DownloaderEvent {
        data class Started(val downloadSize: Long) : DownloaderEvent()
        data class Progress(val downloadSize: Long, val progress: Int) : DownloaderEvent()
        data class Completed(val downloadSize: Long) : DownloaderEvent()
        data class Error(val exception: Throwable?) : DownloaderEvent()
    }
}
