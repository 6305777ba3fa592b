package solvomex.features.home

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class StepsType : Parcelable {
    @Parcelize
    object ReplaceBattery : StepsType()
}
