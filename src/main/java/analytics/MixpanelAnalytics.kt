/*
 * Sends analytics to the Mixpanel client given at construction. Events go through trackMap, user
 * and Wi-Fi details become people profile properties, and flush forwards to Mixpanel's own flush.
 * identifyUser sets the ids before it writes the profile map, so the properties attach to that
 * user.
 */
package analytics

import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.lock.model.CurrentUserProfile
import solvomex.core.framework.wifitracker.WifiInfo

class MixpanelAnalytics(
    private val mixpanel: MixpanelAPI
) : Analytics {

    override fun trackWifiNetwork(wifi: WifiInfo?) {
        // A null wifi leaves the profile untouched.
        if (wifi != null) {
            mixpanel.people.setMap(
                mapOf(
                    "\$wifi_network_name" to wifi.networkName,
                    "\$wifi_network_signal_level" to wifi.signalLevel,
                    "\$wifi_network_frequency" to wifi.frequency
                )
            )
        }
    }

    override fun identifyUser(userProfile: CurrentUserProfile) {
        // Both the event id and the people id are set to the profile id, so tracked events and
        // profile properties belong to the same user.
        mixpanel.identify(userProfile.id)
        mixpanel.people.identify(userProfile.id)
        mixpanel.people.setMap(
            mapOf(
                "\$first_name" to userProfile.firstName,
                "\$last_name" to (userProfile.lastName ?: ""),
                "\$email" to userProfile.email,
                "\$avatar" to userProfile.iconUrl,
                "\$phone" to userProfile.phoneNumber,
                "\$created" to userProfile.created,
                "communication_enabled_email" to userProfile.communicationPreferences?.emailEnabled,
                "communication_enabled_push_notifications" to userProfile.communicationPreferences?.pushNotificationsEnabled,
                "communication_enabled_text_messages" to userProfile.communicationPreferences?.textMessagesEnabled
            )
        )
    }

    override fun track(event: String, properties: Map<String, Any>?) {
        mixpanel.trackMap(event, properties)
    }

    override fun flush() {
        mixpanel.flush()
    }
}
