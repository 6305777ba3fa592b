/*
 * Reads the current Wi-Fi connection's SSID, frequency and signal level from the system
 * WifiManager and returns them as text in a WifiInfo. It returns null when no WifiManager can be
 * obtained.
 */
package solvomex.core.framework.wifitracker

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

internal class WifiInfoProviderImpl(application: Application) : WifiInfoProvider {
  private val wifiManager by lazy {
    application.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
  }

  override fun getWifiInfo(): WifiInfo? {
    val wifiManager = wifiManager ?: return null

    val ssid = wifiManager.connectionInfo.ssid
    val signalLevel = wifiManager.getSignalLevelText(wifiManager.connectionInfo.rssi)
    val frequency = "${wifiManager.connectionInfo.frequency}MHz"
    return WifiInfo(
        ssid,
        frequency,
        signalLevel
    )
  }

  private fun WifiManager.getSignalLevelText(rssi: Int): String {
    // On API 30 and later, the level uses the device's own scale. Before that, the static call
    // sorts RSSI into 5 buckets numbered 0 to 4, so the text runs from "0/4" to "4/4".
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      "${this.calculateSignalLevel(rssi)}/${this.maxSignalLevel}"
    } else {
      "${WifiManager.calculateSignalLevel(rssi, MAX_SIGNAL_LEVEL)}/${MAX_SIGNAL_LEVEL - 1}"
    }
  }

  companion object {
    private const val MAX_SIGNAL_LEVEL = 5
  }
}
