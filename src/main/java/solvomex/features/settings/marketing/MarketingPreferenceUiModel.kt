/*
 * Holds one marketing channel and whether it is on. It is written to a Parcel as the enum name,
 * then the flag as 1 or 0, and the secondary constructor reads them back in that same order.
 */
package solvomex.features.settings.marketing

import android.os.Parcel
import android.os.Parcelable

data class MarketingPreferenceUiModel(
    val type: Type,
    val enabled: Boolean
): Parcelable {

    enum class Type {
        Email,
        TextMessages,
        PushNotifications
    }

    /**
     * Renaming a Type constant makes valueOf throw on parcels written with the old name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!.let { Type.valueOf(it) },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketingPreferenceUiModel> {
        override fun createFromParcel(parcel: Parcel): MarketingPreferenceUiModel {
            return MarketingPreferenceUiModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketingPreferenceUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
