/*
 * Implements Analytics by writing each tracked event to the log under the FAKELYTICS tag, while
 * the Wi-Fi, identify and flush calls do nothing.
 */
package analytics

import app.lock.model.CurrentUserProfile
import logging.Logger
import utils.isNull
import solvomex.core.framework.wifitracker.WifiInfo

class LoggingAnalytics : Analytics {
    override fun track(event: String, properties: Map<String, Any>?) {
        val eventName = "event: $event"
        // For event "open" with {a=1} the logged line reads "event: open, properties: {a=1}".
        val props = if (properties.isNull()) "" else ", properties: $properties"
        Logger.tag("FAKELYTICS").log(eventName + props)
    }

    override fun trackWifiNetwork(wifi: WifiInfo?) {
    }

    override fun identifyUser(userProfile: CurrentUserProfile) {
    }

    override fun flush() {
    }
}
