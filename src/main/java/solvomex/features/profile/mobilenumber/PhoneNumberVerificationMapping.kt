package solvomex.features.profile.mobilenumber

import model.PhoneNumberUpdate

/**
 * Only the id is carried into the UI model.
 */
internal fun PhoneNumberUpdate.toPhoneNumberVerificationUiModel() =
    PhoneNumberVerificationUiModel(
        id = id
    )
