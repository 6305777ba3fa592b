/*
 * Small helpers: build a dotted qualified name, navigate with failures logged instead of thrown,
 * enqueue work on the default WorkManager, parse or derive UUIDs, detect Espresso on the
 * classpath, and turn a Boolean into 1 or 0. The navigation and enqueue helpers each have a
 * top-level form that forwards to the extension.
 */
package solvomex.core.framework.extensions

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.work.WorkManager
import androidx.work.WorkRequest
import logging.Logger
import model.NamedEntity
import java.util.UUID

fun NamedEntity.qualifiedName(): String = "${namespace}.${name}"

/**
 * Any exception from navigate, such as an unknown destination, is logged and swallowed, so the
 * caller is never told that navigation failed.
 */
fun NavController.navigateSafely(resId: Int, args: Bundle?, navOptions: NavOptions?, extras: Navigator.Extras?) {
    try {
        navigate(resId, args, navOptions, extras)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

/** Navigates with [navController], as navController.navigateSafely(...) does. */
@JvmName("navigateSafelyWith")
fun navigateSafely(navController: NavController, id: Int, args: Bundle? = null, navOptions: NavOptions? = null, extras: Navigator.Extras? = null) =
    navController.navigateSafely(id, args, navOptions, extras)

/** Enqueues [request], as request.enqueueWork() does. */
@JvmName("enqueueWorkRequest")
fun enqueueWork(request: WorkRequest) = request.enqueueWork()

fun WorkRequest.enqueueWork() {
    WorkManager.getInstance().enqueue(this)
}

/**
 * Throws IllegalArgumentException for a string that is not in UUID form.
 */
fun String.toUuid(): UUID = UUID.fromString(this)

// Espresso is only on the classpath when running instrumented tests.
val isRunningTest: Boolean by lazy {
    // Because the property is lazy, the class lookup runs only once per process.
    try {
        Class.forName("androidx.test.espresso.Espresso")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

/**
 * Gives a name-based version 3 (MD5) UUID, so equal byte arrays always give the same UUID.
 */
fun ByteArray.uuidFromBytes(): UUID = UUID.nameUUIDFromBytes(this)

fun Boolean.toInt(): Int = if (this) 1 else 0
