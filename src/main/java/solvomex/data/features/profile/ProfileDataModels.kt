/*
 * Turns the profile DTOs into the app's domain models, copying scalar fields one to one.
 */
package solvomex.data.features.profile

import app.lock.model.CurrentUserProfile
import app.lock.model.PhoneNumberValidation
import solvomex.data.features.settings.marketing.mapToDomain
import solvomex.data.features.subscriptions.mapToDomain

/**
 * Nested preferences and subscription go through their own mapToDomain extensions from the
 * settings and subscriptions packages; null scalar fields pass through unchanged.
 */
fun CurrentUserProfileDTO.mapToDomain(): CurrentUserProfile {
    return CurrentUserProfile(
        id = id,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumber = phoneNumber,
        iconUrl = iconUrl,
        language = language,
        isPhoneNumberConfirmed = isPhoneNumberConfirmed,
        isEmailConfirmed = isEmailConfirmed,
        privacyPolicy = privacyPolicy,
        created = created,
        status = status,
        communicationPreferences = communicationPreferences.mapToDomain(),
        subscription = subscription.mapToDomain(),
    )
}


/**
 * The id stays nullable, so a missing id gives a PhoneNumberValidation whose id is null.
 */
fun PhoneNumberValidationDTO.mapToDomain(): PhoneNumberValidation {
    return PhoneNumberValidation(
        id = id
    )
}
