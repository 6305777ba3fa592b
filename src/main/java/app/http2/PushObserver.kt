/*
 * Declares the callbacks fired for a pushed stream, keyed by stream id, as its request headers,
 * response headers, data and reset arrive.
 */
package app.http2

import okhttp3.internal.http2.Header
import okio.BufferedSource
import okhttp3.internal.http2.ErrorCode

interface PushObserver {
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean

    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {
        /** Accepts every push and skips over any pushed data. */
        @JvmField
        val NONE: PushObserver = object : PushObserver {
            override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
                return true
            }

            // The announced byteCount is consumed from the source, so the pushed bytes are not
            // left unread even though they are ignored.
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean {
                source.skip(byteCount.toLong())
                return true
            }

            override fun onReset(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
