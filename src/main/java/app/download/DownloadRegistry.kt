/*
 * Keeps one status tracker per download id, held through weak references under one lock, so a
 * tracker goes away once nothing else holds it. obtainEntry reuses a live tracker or builds, seeds
 * and records a new one. updateEntry and updateIfPresent then push a given download to it.
 */
package app.download

import app.downloads.DownloadStatusTracker
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.f_2
import com.tonyodev.fetch2core.Reason
import java.lang.ref.WeakReference

class DownloadRegistry(
    private val namespace: String,
    private val downloadProvider: DownloadProvider
) {
    private val lock = Any()

    private val references = mutableMapOf<Int, WeakReference<DownloadStatusTracker>>()

    // Drops entries whose tracker has already been garbage collected.
    fun purgeCollected() {
        synchronized(lock) {
            val iterator = references.entries.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().value.get() == null) {
                    iterator.remove()
                }
            }
        }
    }

    fun clear() {
        synchronized(lock) {
            references.clear()
        }
    }

    /**
     * A missing key and a collected tracker both lead to a new tracker, which overwrites the stale
     * map entry.
     */
    fun obtainEntry(id: Int, reason: Reason): DownloadStatusTracker {
        return synchronized(lock) {
            references[id]?.get()
                ?: DownloadStatusTracker(id, namespace).also { entry ->
                    entry.notifyListeners(downloadProvider.getDownloads(id), null, reason)
                    references[id] = WeakReference(entry)
                }
        }
    }

    fun updateEntry(id: Int, download: Download, reason: Reason): f_2 =
        synchronized(lock) {
            // obtainEntry takes the same lock again, which JVM monitors allow. A freshly built
            // tracker is notified twice: first with getDownloads, then with getDownloadsWith.
            obtainEntry(id, reason).also { entry ->
                entry.notifyListeners(downloadProvider.getDownloadsWith(id, download), download, reason)
            }
        }

    fun updateIfPresent(id: Int, download: Download, reason: Reason): Unit =
        synchronized(lock) {
            // Does nothing when the id is absent or its tracker was collected.
            references[id]?.get()?.notifyListeners(downloadProvider.getDownloadsWith(id, download), download, reason)
        }
}
