/*
 * Holds nullable opt-in flags for email, text and push messages, plus version and platform
 * strings.
 */
package app.lock.model

data class MarketingPreferences (
    val emailEnabled : Boolean? = null,
    val textMessagesEnabled : Boolean? = null,
    val pushNotificationsEnabled : Boolean? = null,
    val version : String? = null,
    val platform : String? = null
)
