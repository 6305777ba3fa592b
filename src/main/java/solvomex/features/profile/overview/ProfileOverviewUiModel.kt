package solvomex.features.profile.overview

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint check for a missing one is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ProfileOverviewUiModel(
    val id: String,
    val fullName: String,
    val email: String,
    val isEmailVerified: Boolean,
    val phoneNumber: String,
    val isPhoneNumberVerified: Boolean,
    val pictureUrl: String,
    val isSubscriptionPremium: Boolean
) : Parcelable
