/*
 * Describes a user profile as an immutable data class whose fields all default to null, so any
 * subset can be supplied. Communication preferences nest as MarketingPreferences, and the
 * subscription uses the solvomex Subscription type.
 */
package app.lock.model

import java.util.Date
import solvomex.models.Subscription

data class CurrentUserProfile (
    val id : String? = null,
    val firstName : String? = null,
    val lastName : String? = null,
    val email : String? = null,
    val phoneNumber : String? = null,
    val iconUrl : String? = null,
    val language : String? = null,
    val isPhoneNumberConfirmed : Boolean? = null,
    val isEmailConfirmed : Boolean? = null,
    val privacyPolicy : Int? = null,
    val created : Date? = null,
    val status : String? = null,
    val communicationPreferences : MarketingPreferences? = null,
    val subscription : Subscription? = null
)
