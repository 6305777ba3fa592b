/*
 * Holds the profile overview data in Parcelable form so it can travel through Bundles.
 * writeToParcel and CREATOR must stay in step, using the same field order and storing booleans as
 * ints.
 */
package solvomex.features.profile.overview

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The build applies no Parcelize compiler plugin, so writeToParcel and the CREATOR are written here.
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
) : Parcelable {
    /**
     * Writes the eight fields in constructor order, with each boolean stored as 1 or 0. Adding or
     * reordering a field needs the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fullName)
        parcel.writeString(email)
        parcel.writeInt(if (isEmailVerified) 1 else 0)
        parcel.writeString(phoneNumber)
        parcel.writeInt(if (isPhoneNumberVerified) 1 else 0)
        parcel.writeString(pictureUrl)
        parcel.writeInt(if (isSubscriptionPremium) 1 else 0)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileOverviewUiModel> {
            // Reads the fields in exactly the order they were written. The !! throws if a string
            // slot comes back null, which cannot happen here because every written field is
            // non-null.
            override fun createFromParcel(parcel: Parcel) = ProfileOverviewUiModel(
                id = parcel.readString()!!,
                fullName = parcel.readString()!!,
                email = parcel.readString()!!,
                isEmailVerified = parcel.readInt() != 0,
                phoneNumber = parcel.readString()!!,
                isPhoneNumberVerified = parcel.readInt() != 0,
                pictureUrl = parcel.readString()!!,
                isSubscriptionPremium = parcel.readInt() != 0
            )

            // Returns a nullable array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<ProfileOverviewUiModel>(size)
        }
    }
}
