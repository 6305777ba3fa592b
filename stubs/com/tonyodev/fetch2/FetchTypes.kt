// Stand-in for the Fetch2 download library (not served by any registry): the request, download and
// listener types the app uses, with only the members it calls.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock

enum class Priority { LOW, NORMAL, HIGH }

enum class NetworkType { ALL, WIFI_ONLY }

/** What enqueueing does with a request whose file is already queued; stored in the request table. */
enum class EnqueueAction(val value: Int) { REPLACE_EXISTING(0) }

enum class Error(val throwable: Throwable? = null) { NONE, REQUEST_NOT_SUCCESSFUL, UNKNOWN }

fun interface Func<R> {
    fun call(result: R)
}

class Request(val url: String, val file: String) {
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
    val headers = LinkedHashMap<String, String>()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }
}

/** A download as it goes: total is -1 until the server has told the size. */
class Download(val id: Int, val request: Request) {
    @Volatile var total: Long = -1L
    @Volatile var downloaded: Long = 0L

    /** Percent done, or -1 while the size is not known. */
    val progress: Int
        get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onProgress(download: Download, downloadedBytes: Long, totalBytes: Long)
    fun onPaused(download: Download)
    fun onResumed(download: Download)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
    fun onDeleted(download: Download)
}
