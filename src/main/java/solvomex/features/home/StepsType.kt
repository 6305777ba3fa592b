/*
 * Defines the Parcelable kinds of step flow passed to StepsDialogFragment, with ReplaceBattery as
 * its one kind.
 */
package solvomex.features.home

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class StepsType : Parcelable {
    @Parcelize
    object ReplaceBattery : StepsType() {
        override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

        override fun describeContents() = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReplaceBattery> {
            // Nothing is written, so reading returns the same singleton object.
            override fun createFromParcel(parcel: Parcel) = ReplaceBattery

            override fun newArray(size: Int) = arrayOfNulls<ReplaceBattery>(size)
        }
    }
}
