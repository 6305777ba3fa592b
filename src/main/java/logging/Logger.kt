package logging

import android.util.Log
import timber.log.Timber

/**
 * The app's log: every call goes to the trees planted in Timber (the application plants the
 * [Builder] that Koin provides). A message may be a text or a Throwable; a Throwable is logged with
 * its stack trace.
 */
object Logger {

    /** A tree that receives the app's log lines; the Koin module provides one. */
    abstract class Builder : Timber.Tree()

    @JvmStatic fun debug(message: Any?) = write(Log.DEBUG, message)
    /** Logs a message made from [format] and [args] (String.format rules). */
    @JvmStatic fun debug(format: String, vararg args: Any?) = Timber.log(Log.DEBUG, format, *args)
    @JvmStatic fun d(message: Any?) = write(Log.DEBUG, message)
    @JvmStatic fun log(message: Any?) = write(Log.DEBUG, message)
    @JvmStatic fun info(message: Any?) = write(Log.INFO, message)
    @JvmStatic fun logMessage(message: Any?) = write(Log.INFO, message)
    @JvmStatic fun warn(message: Any?) = write(Log.WARN, message)
    @JvmStatic fun warning(message: Any?) = write(Log.WARN, message)
    @JvmStatic fun error(message: Any?) = write(Log.ERROR, message)
    @JvmStatic fun e(message: Any?) = write(Log.ERROR, message)
    @JvmStatic fun logError(message: Any?) = write(Log.ERROR, message)
    @JvmStatic fun logException(message: Any?) = write(Log.ERROR, message)
    @JvmStatic fun exception(message: Any?) = write(Log.ERROR, message)

    /** Logs [throwable] with a message made from [format] and [args] (String.format rules). */
    @JvmStatic fun error(throwable: Throwable?, format: String, vararg args: Any?) =
        Timber.log(Log.ERROR, throwable, format, *args)

    /** Tags the next line logged through the returned logger. */
    @JvmStatic fun tag(tag: String): Logger {
        Timber.tag(tag)
        return this
    }

    private fun write(priority: Int, message: Any?) {
        if (message is Throwable) Timber.log(priority, message) else Timber.log(priority, message.toString())
    }
}

fun log(message: Any?) = Logger.log(message)

fun logError(error: Throwable?) = Logger.logError(error)

@JvmName("logThrowable")
fun Throwable.logError() = Logger.logError(this)
