/*
 * Implements the downloader on a Fetch instance by turning Fetch listener callbacks into
 * DownloaderEvent values for the caller. Each download call first removes every download Fetch
 * tracks and detaches the previous listener, so one request and one listener of this class are
 * active at a time. The new listener is added before the request is enqueued, so callbacks from
 * that request reach it. Only start, progress, completion and error callbacks are forwarded; the
 * others are only logged. Each request carries a bearer token from the token provider and is
 * queued at high priority on any network type.
 */
package solvomex.data.features.downloader

import logging.Logger
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import solvomex.data.network.interceptors.TokenProvider

class DownloaderImpl(
        private val fetch: Fetch,
        private val tokenProvider: TokenProvider) : Downloader {
    /**
     * Listener added by the latest download call, kept so the next call can detach it before
     * adding its own.
     */
    private var currentListener: FetchListener? = null

    override fun download(
            url: String,
            destinationFilePath: String,
            callback: Callback<Downloader.DownloaderEvent>) {
        // Removes every download Fetch knows about, not only ones started here, so the new request
        // is the only one left.
        fetch.getDownloads().forEach { download ->
            fetch.remove(download)
        }
        // Without this, an earlier listener would keep forwarding events to an earlier caller's
        // callback.
        currentListener?.let { fetch.removeListener(it) }
        val listener = object : FetchListener {
            override fun onAdded(download: Download) {
                Logger.info("Download onAdded")
            }

            override fun onCancelled(download: Download) {
                Logger.info("Download onCancelled")
            }

            override fun onCompleted(download: Download) {
                Logger.info("Download onCompleted")
                callback.onEvent(Downloader.DownloaderEvent.Completed(download.total))
            }

            override fun onDeleted(download: Download) {
                Logger.info("Download onDeleted")
            }

            override fun onDownloadBlockUpdated(
                    download: Download,
                    downloadBlock: DownloadBlock,
                    totalBlocks: Int) {
                Logger.info("Download onDownloadBlockUpdated")
            }

            override fun onError(
                    download: Download,
                    error: com.tonyodev.fetch2.Error,
                    throwable: Throwable?) {
                Logger.error(throwable)
                callback.onEvent(Downloader.DownloaderEvent.Error(throwable))
            }

            override fun onPaused(download: Download) {
                Logger.info("Download onPaused")
            }

            override fun onProgress(
                    download: Download,
                    downloadedBytes: Long,
                    totalBytes: Long) {
                Logger.info("Download onProgress")
                // Size and progress are read from the download object, not from the
                // downloadedBytes and totalBytes arguments.
                callback.onEvent(Downloader.DownloaderEvent.Progress(download.total, download.progress))
            }

            override fun onQueued(download: Download, waitingNetwork: Boolean) {
                Logger.info("Download onQueued")
            }

            override fun onRemoved(download: Download) {
                Logger.info("Download onRemoved")
            }

            override fun onResumed(download: Download) {
                Logger.info("Download onResumed")
            }

            override fun onStarted(
                    download: Download,
                    downloadBlocks: List<DownloadBlock>,
                    totalBlocks: Int) {
                Logger.info("Download onStarted")
                callback.onEvent(Downloader.DownloaderEvent.Started(download.total))
            }

            override fun onWaitingNetwork(download: Download) {
                Logger.info("Download onWaitingNetwork")
            }
        }
        currentListener = listener
        fetch.addListener(listener)
        val request = Request(url, destinationFilePath)
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        // The token is read on each call, so each request gets whatever the provider returns at
        // that moment.
        val token = tokenProvider.getIdToken()
        request.addHeader("Authorization", "Bearer $token")
        Logger.debug("Download firmware Bearer token added")
        // The success callback does nothing; an enqueue failure is reported as an Error whose
        // throwable is null when the Fetch error or its throwable is null.
        fetch.enqueue(request, {}, {
            callback.onEvent(Downloader.DownloaderEvent.Error(it?.throwable))
        })
    }
}
