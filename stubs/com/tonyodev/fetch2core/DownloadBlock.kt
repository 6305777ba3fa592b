// Stand-in for the Fetch2 download library (not served by any registry): a block of a download,
// which the listener is told of. This replacement downloads each file in one block.
package com.tonyodev.fetch2core

interface DownloadBlock {
    val downloadId: Int
}
