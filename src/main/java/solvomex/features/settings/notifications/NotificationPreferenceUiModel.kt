/*
 * Parcels a door id and its notification on/off state. The flag is stored as 1 or 0 after the id
 * string, and createFromParcel reads both back in that same order.
 */
package solvomex.features.settings.notifications

import android.os.Parcel
import android.os.Parcelable

data class NotificationPreferenceUiModel(
    val doorId: String,
    val enabled: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(doorId)
        dest.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationPreferenceUiModel> {
            // Swapping the two reads would misread the int as the string, so the order must match
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel): NotificationPreferenceUiModel =
                NotificationPreferenceUiModel(
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<NotificationPreferenceUiModel?> =
                arrayOfNulls(size)
        }
    }
}
