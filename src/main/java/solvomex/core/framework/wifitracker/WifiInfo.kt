package solvomex.core.framework.wifitracker

/**
 * The Wi-Fi network the phone is on, as analytics reports it.
 */
data class WifiInfo(val networkName: String, val frequency: String, val signalLevel: String)

interface WifiInfoProvider {
    fun getWifiInfo(): WifiInfo?
}
