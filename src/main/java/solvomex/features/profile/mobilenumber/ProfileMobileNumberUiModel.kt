package solvomex.features.profile.mobilenumber

import country.Country

/**
 * mobileNumber holds a national number only after a valid check, null otherwise.
 */
data class ProfileMobileNumberUiModel(
    var country: Country? = null,
    var mobileNumber: String? = null
)
