/*
 * Holds the values collected across the registration steps as mutable, mostly nullable fields.
 * clear() resets them to their constructor defaults, and fullPhoneNumber joins the country's dial
 * code with the number.
 */
package solvomex.features.registration

import com.mukesh.countrypicker.Country

data class RegistrationUiModel(
    var registrationId: String? = null,
    var country: Country? = null,
    var phoneNumber: String? = null,
    var phoneCode: String? = null,
    var phoneCodeValidationId: String? = null,
    var email: String? = null,
    var name: String? = null,
    var password: String? = null,
    var privacyPolicyVersion: Int? = null,
    var privacyPolicyUrl: String? = null,
    var isOptedInGdpr: Boolean = false,
    var inviteId: String? = null,
    var inviteType: InviteType = InviteType.NONE,
) {

    /**
     * Each assignment matches its constructor default, so a cleared model equals a fresh
     * RegistrationUiModel().
     */
    fun clear() {
        registrationId = null
        country = null
        phoneNumber = null
        phoneCode = null
        phoneCodeValidationId = null
        email = null
        name = null
        password = null
        privacyPolicyVersion = null
        privacyPolicyUrl = null
        isOptedInGdpr = false
        inviteId = null
        inviteType = InviteType.NONE
    }

    enum class InviteType {
        NONE,
        INVITE_PHONE_NUMBER,
        INVITE_EMAIL
    }

    /**
     * Concatenates without a separator, so dial code "+34" and number "600111222" give
     * "+34600111222"; country must be set or this throws.
     */
    val fullPhoneNumber: String
        get() = country!!.dialCode + phoneNumber
}
