/*
 * Maps a CurrentUserProfile into the non-null ProfileOverviewUiModel that the overview screen
 * shows.
 */
package solvomex.features.profile.overview

import app.lock.model.CurrentUserProfile
import solvomex.models.Subscription

fun CurrentUserProfile.toUiModel(): ProfileOverviewUiModel {

    val currentUserProfile = this

    // A null id throws. Null strings become "" and null flags become false. With lastName null,
    // "Ana " trims to "Ana". A null subscription makes isSubscriptionPremium false.
    return ProfileOverviewUiModel(
        id = currentUserProfile.id!!,
        fullName = "${currentUserProfile.firstName} ${currentUserProfile.lastName ?: ""}".trim(),
        email = currentUserProfile.email ?: "",
        isEmailVerified = currentUserProfile.isEmailConfirmed ?: false,
        phoneNumber = currentUserProfile.phoneNumber ?: "",
        isPhoneNumberVerified = currentUserProfile.isPhoneNumberConfirmed ?: false,
        pictureUrl = currentUserProfile.iconUrl ?: "",
        isSubscriptionPremium = currentUserProfile.subscription?.type == Subscription.Type.PREMIUM
    )
}
