package system

import android.os.Build

/**
 * The phone the app runs on, as the log lines name it.
 */
object DeviceInfo {
    /** The maker and the model, e.g. "Google Pixel 5". */
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** The Android release, e.g. "12". */
    fun getAndroidVersion(): String = Build.VERSION.RELEASE
}
