/*
 * Carries one door's alert on/off state through a Parcel. writeToParcel writes the id string and
 * then the flag as an int, and CREATOR must read them back in exactly that order.
 */
package solvomex.features.settings.notifications

import android.os.Parcel
import android.os.Parcelable

data class DoorAlertPreferenceUiModel(val doorId : String, val enabled : Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(doorId)
        out.writeInt((if (enabled) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoorAlertPreferenceUiModel> {
            override fun createFromParcel(parcel: Parcel): DoorAlertPreferenceUiModel {
                // Any non-zero int reads back as true. A null string here throws, which matches
                // the non-null doorId.
                return DoorAlertPreferenceUiModel(parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DoorAlertPreferenceUiModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
