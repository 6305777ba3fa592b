/*
 * Keeps the latest download list and splits it by Status into one public list per state, then
 * forwards changes to the h_2 listeners in its set. notifyListeners refreshes every list first.
 * Then, except for block updates, it posts the listener calls inside a block that holds the
 * listeners lock. Listeners therefore read state lists that are already updated.
 */
package app.downloads

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.f_2
import com.tonyodev.fetch2.fetch.e_2
import com.tonyodev.fetch2.h_2
import com.tonyodev.fetch2core.Reason

class DownloadStatusTracker(private val instanceId: Int, private val namespace: String) : f_2 {

    private val listeners: MutableSet<h_2> = mutableSetOf()

    private @Volatile var downloads: List<Download> = listOf()
    var queued = listOf<Download>()
    var added = listOf<Download>()
    var paused = listOf<Download>()
    var downloading = listOf<Download>()
    var completed = listOf<Download>()
    var cancelled = listOf<Download>()
    var failed = listOf<Download>()
    var deleted = listOf<Download>()
    var removed = listOf<Download>()

    /**
     * Each list is a fresh filter of value, so a download lands in at most the one list matching
     * its status, and an empty value empties all nine.
     */
    fun updateDownloads(value: List<Download>) {
        downloads = value
        queued = value.filter { it.status == Status.QUEUED }
        added = value.filter { it.status == Status.ADDED }
        paused = value.filter { it.status == Status.PAUSED }
        downloading = value.filter { it.status == Status.DOWNLOADING }
        completed = value.filter { it.status == Status.COMPLETED }
        cancelled = value.filter { it.status == Status.CANCELLED }
        failed = value.filter { it.status == Status.FAILED }
        deleted = value.filter { it.status == Status.DELETED }
        removed = value.filter { it.status == Status.REMOVED }
    }

    fun notifyListeners(downloads: List<Download>, download: Download?, reason: Reason) {
        updateDownloads(downloads)
        // Block updates still refresh the state lists above but reach no listener.
        if (reason == Reason.DOWNLOAD_BLOCK_UPDATED) {
            return
        }
        e_2.d.b().post {
            synchronized(listeners) {
                for (listener in listeners) {
                    listener.b(downloads, reason)
                    if (download != null) {
                        listener.a(downloads, download, reason)
                    }
                }
            }
        }
    }
}
