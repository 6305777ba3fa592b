/*
 * Mutable holder for the chosen country and the validated national number.
 */
package solvomex.features.profile.mobilenumber

import com.mukesh.countrypicker.Country

data class ProfileMobileNumberUiModel(
    var country: Country? = null,
    var mobileNumber: String? = null
)
