// Stand-in for the Fetch2 download library (not served by any registry): downloads each enqueued
// request through OkHttp into its file, on a pool of as many threads as the configuration's
// concurrent limit, and tells the listeners on the main thread as the download goes.
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest

class FetchConfiguration private constructor(val context: Context, val concurrentLimit: Int) {
    class Builder(private val context: Context) {
        private var concurrentLimit = 1

        fun setDownloadConcurrentLimit(limit: Int): Builder = apply { concurrentLimit = limit }

        fun build() = FetchConfiguration(context, concurrentLimit)
    }
}

interface Fetch {
    /** The downloads added and not removed, in the order they were added. */
    fun getDownloads(): List<Download>

    fun remove(download: Download): Fetch

    fun addListener(listener: FetchListener): Fetch

    fun removeListener(listener: FetchListener): Fetch

    fun enqueue(request: Request, func: Func<Request>? = null, func2: Func<Error>? = null): Fetch

    companion object Impl {
        fun getInstance(configuration: FetchConfiguration): Fetch = OkHttpFetch(configuration.concurrentLimit)
    }
}

private class OkHttpFetch(concurrentLimit: Int) : Fetch {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(concurrentLimit)
    private val mainThread = Handler(Looper.getMainLooper())
    private val ids = AtomicInteger()
    private val downloads = CopyOnWriteArrayList<Download>()
    private val listeners = CopyOnWriteArrayList<FetchListener>()

    override fun getDownloads(): List<Download> = downloads.toList()

    override fun remove(download: Download): Fetch = apply {
        if (downloads.remove(download)) tell { it.onRemoved(download) }
    }

    override fun addListener(listener: FetchListener): Fetch = apply { listeners.add(listener) }

    override fun removeListener(listener: FetchListener): Fetch = apply { listeners.remove(listener) }

    override fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?): Fetch = apply {
        // Ids count up from 1, so one URL and file enqueued twice make two downloads; the library
        // derives the id from URL and file.
        val download = Download(ids.incrementAndGet(), request)
        downloads.add(download)
        mainThread.post { func?.call(request) }
        tell { it.onAdded(download) }
        tell { it.onQueued(download, false) }
        executor.execute { run(download) }
    }

    private fun run(download: Download) {
        val request = download.request
        val call = HttpRequest.Builder().url(request.url)
            .apply { request.headers.forEach { (key, value) -> addHeader(key, value) } }
            .build()
        try {
            client.newCall(call).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.url}")
                val body = response.body ?: throw IOException("No body for ${request.url}")
                download.total = body.contentLength()
                tell { it.onStarted(download, emptyList(), 1) }
                val file = File(request.file).apply { parentFile?.mkdirs() }
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            download.downloaded += read
                            // Fires on every buffer read, passing bytes downloaded and total; the
                            // library's onProgress passes estimated milliseconds left and bytes
                            // per second, at a reporting interval.
                            tell { it.onProgress(download, download.downloaded, download.total) }
                        }
                    }
                }
                if (download.total < 0) download.total = download.downloaded
                tell { it.onCompleted(download) }
            }
        } catch (exception: IOException) {
            // Every I/O failure, a bad HTTP status included, reports this one error; the library
            // names the cause.
            val error = Error.REQUEST_NOT_SUCCESSFUL
            tell { it.onError(download, error, exception) }
        }
    }

    private fun tell(event: (FetchListener) -> Unit) {
        mainThread.post { listeners.forEach(event) }
    }
}
