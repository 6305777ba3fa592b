/*
 * Gathers independent Android helpers: SDK-dependent permission lists and flags, a permission
 * request, byte conversions, keyboard display, map-to-WorkManager Data conversion, null checks
 * throwing EmptyValueException, and UUID and WorkRequest conversions; none of them share state.
 */
package app.android

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import com.polidea.rxandroidble2.RxBleClient
import solvomex.data.core.framework.extensions.EmptyValueException
import java.util.UUID
import kotlin.math.roundToInt

fun getAllPermissions(): List<String> {
    return getLocationPermissions() + getBluetoothPermissions()
}

/**
 * On Android 12 (API 31, S) and newer, the scan and connect permissions replace the single legacy
 * BLUETOOTH permission.
 */
fun getBluetoothPermissions(): List<String> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    } else {
        listOf(Manifest.permission.BLUETOOTH)
    }
}

fun getLocationPermissions(): List<String> {
    return listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}

fun Fragment.requestBlePermissions(client: RxBleClient) {
    // Only the first entry of the client's recommended scan permissions is requested, and the
    // result is reported to the fragment's activity under request code 101.
    val perms = arrayOf(client.recommendedScanRuntimePermissions[0])
    val requestCode: Int = 101
    ActivityCompat.requestPermissions(requireActivity(), perms, requestCode)
}

fun Byte.toUnsignedInt() = this.toInt().toUnsignedByte()

/**
 * Maps a signed byte value into 0..255; for example, -1 becomes (-1 + 256) % 256 = 255, while 100
 * stays 100.
 */
fun Int.toUnsignedByte(): Int = (this + 256) % 256

fun getPendingIntentFlags(): Int {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        else -> PendingIntent.FLAG_UPDATE_CURRENT
    }
}

fun Context.showKeyboard(view: EditText) {
    view.requestFocus()
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun <K, V> Map<K, V>.toWorkData(): Data {
    val builder = Data.Builder()
    // Each key is cast to String. Int, String, Long and array values go into the matching typed
    // slot, and any other value type, including null, is left out of the Data.
    this.forEach { when (it.value)  {
        is Int -> builder.putInt(it.key as String, it.value as Int)
        is String -> builder.putString(it.key as String, it.value as String)
        is Long -> builder.putLong(it.key as String, it.value as Long)
        is Array<*> -> builder.putStringArray(it.key as String, it.value as Array<String>)
        else -> {}
    } }
    return builder.build()
}

fun Int?.requireInt(msg: String): Int = this ?: throw EmptyValueException(msg)

fun String?.requireString(msg: String): String = this ?: throw EmptyValueException(msg)

val UUID.isNil: Boolean
    get() = this == UUID(0L, 0L)

fun String.toUuid(): UUID = UUID.fromString(this)!!

/**
 * Scales the unsigned byte 0..255 to a rounded percentage; for example, byte -128 becomes 128, and
 * 128 / 255 * 100 ≈ 50.2 rounds to 50.
 */
fun Byte.toBatteryPercent(): Int = (this.toUnsignedInt() / 255.0f * 100.0f).roundToInt()

fun WorkRequest?.asOneTimeWorkRequest(): OneTimeWorkRequest = this as OneTimeWorkRequest
