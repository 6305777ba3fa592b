/*
 * Holds the current user's profile as read from JSON, each property bound to its wire key through
 * Gson's SerializedName. Scalar fields are nullable, while marketing preferences and subscription
 * are nested DTOs that mapToDomain converts along with the profile.
 */
package solvomex.data.features.profile

import com.google.gson.annotations.SerializedName
import solvomex.data.features.settings.marketing.MarketingPreferencesDTO
import solvomex.data.features.subscriptions.SubscriptionDTO
import java.util.Date

/**
 * Only created, communicationPreferences and subscription lack defaults, so code that builds this
 * class directly must pass all three; the last two are also non-nullable.
 */
data class CurrentUserProfileDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: String? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("isPhoneNumberConfirmed")
    val isPhoneNumberConfirmed: Boolean? = null,
    @SerializedName("isEmailConfirmed")
    val isEmailConfirmed: Boolean? = null,
    @SerializedName("privacyPolicy")
    val privacyPolicy: Int? = null,
    @SerializedName("created")
    val created: Date?,
    @SerializedName("status")
    val status: String? = null,

    @SerializedName("communicationPreferences")
    val communicationPreferences: MarketingPreferencesDTO,
    @SerializedName("subscription")
    val subscription: SubscriptionDTO,
)
