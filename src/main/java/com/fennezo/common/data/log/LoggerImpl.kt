package com.fennezo.common.data.log

import android.util.Log
import com.sematext.logseneandroid.Logsene
import logging.Logger
import org.json.JSONObject

/**
 * Sends each log line to Logsene as one event: the level, the tag and message, the stack trace of a
 * throwable, and the fields of [extraInfo] as they are at that moment. Nothing is sent while
 * [enabled] is false.
 */
class LoggerImpl(
    private val logsene: Logsene,
    private val extraInfo: LoggerExtraInfo,
    private val enabled: Boolean
) : Logger.Builder() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (!enabled) return
        val event = JSONObject()
        extraInfo.fields().forEach { (key, value) -> event.put(key, value) }
        event.put("level", LEVELS[priority] ?: priority.toString())
        event.put("message", message)
        if (tag != null) event.put("tag", tag)
        if (t != null) event.put("stacktrace", Log.getStackTraceString(t))
        logsene.event(event)
    }

    private companion object {
        val LEVELS = mapOf(
            Log.VERBOSE to "verbose",
            Log.DEBUG to "debug",
            Log.INFO to "info",
            Log.WARN to "warn",
            Log.ERROR to "error",
            Log.ASSERT to "assert",
        )
    }
}
