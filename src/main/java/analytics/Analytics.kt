package analytics

import android.content.ComponentCallbacks
import android.content.Context
import app.lock.model.CurrentUserProfile
import org.koin.android.ext.android.get
import solvomex.core.framework.wifitracker.WifiInfo

/**
 * Records what the user does: named events with optional properties, who the user is and the
 * Wi-Fi they are on. trackEvent, logEvent and trackScreen are the callers' names for [track].
 */
interface Analytics {
    fun track(event: String, properties: Map<String, Any>? = null)

    fun trackWifiNetwork(wifi: WifiInfo?)

    fun identifyUser(userProfile: CurrentUserProfile)

    fun flush()

    @Suppress("UNCHECKED_CAST")
    fun trackEvent(event: String, properties: Map<String, Any?>? = null) = track(event, properties as Map<String, Any>?)

    fun logEvent(event: String, properties: Map<String, Any?>? = null) = trackEvent(event, properties)

    fun trackScreen(screen: String, properties: Map<String, Any?>? = null) = trackEvent(screen, properties)

    fun setUserProfile(userProfile: CurrentUserProfile) = identifyUser(userProfile)

    fun setWifiInfo(wifi: WifiInfo?) = trackWifiNetwork(wifi)

    /** The same calls with the analytics passed in first. */
    companion object {
        fun track(analytics: Analytics, event: String) = analytics.track(event)

        fun trackEvent(analytics: Analytics, event: String) = analytics.track(event)

        fun logEvent(analytics: Analytics, event: String) = analytics.track(event)

        fun trackScreen(analytics: Analytics, screen: String) = analytics.track(screen)

        /** Tracks through the app's own Analytics, found from any of its contexts. */
        fun trackEvent(context: Context, event: String) =
            (context.applicationContext as ComponentCallbacks).get<Analytics>().track(event)

        fun logEvent(context: Context, event: String) = trackEvent(context, event)
    }
}
