/*
 * Converts a phone number validation result into the UI model, keeping only its id.
 */
package solvomex.features.profile.mobilenumber

import app.lock.model.PhoneNumberValidation

internal fun PhoneNumberValidation.toPhoneNumberVerificationUiModel() =
    PhoneNumberVerificationUiModel(
        id = id
    )
