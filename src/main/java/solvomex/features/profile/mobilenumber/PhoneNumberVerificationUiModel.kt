/*
 * Holds the id returned after a phone number update, or null by default.
 */
package solvomex.features.profile.mobilenumber

data class PhoneNumberVerificationUiModel(
    val id: String? = null
)
