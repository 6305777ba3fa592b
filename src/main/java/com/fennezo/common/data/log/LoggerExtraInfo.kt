package com.fennezo.common.data.log

import java.util.concurrent.ConcurrentHashMap

/**
 * The fields sent along with every log line (app, device, signed-in user, current lock), shared
 * by the whole app through [getInstance].
 */
class LoggerExtraInfo private constructor() {
    private val fields = ConcurrentHashMap<String, String>()

    /** Sets [key]; a null value removes it. */
    fun put(key: String, value: String?) {
        if (value == null) fields.remove(key) else fields[key] = value
    }

    fun remove(key: String) {
        fields.remove(key)
    }

    /** A copy of the fields as they are now. */
    fun fields(): Map<String, String> = HashMap(fields)

    companion object {
        private val instance = LoggerExtraInfo()

        @JvmStatic
        fun getInstance() = instance
    }
}
