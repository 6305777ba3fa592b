package solvomex.features.settings.manage.properties.postcode

import com.mukesh.countrypicker.Country

/**
 * Screen state: the validated postcode and the chosen country, both null until set.
 */
data class PostcodeUiModel (var propertyPostcode: String? = null, var propertyPostcodeCountry: Country? = null)
