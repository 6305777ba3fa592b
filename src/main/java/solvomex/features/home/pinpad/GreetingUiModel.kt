/*
 * Pairs a greeting string resource id with the user's first name.
 */
package solvomex.features.home.pinpad

import androidx.annotation.StringRes

data class GreetingUiModel(
    @StringRes val greetingRes: Int,
    val userFirstName: String
)
