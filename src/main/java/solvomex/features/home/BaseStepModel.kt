/*
 * Defines a sealed Parcelable family of step models. SimpleStepModel carries a step number, the
 * total step count and three texts, and it is parcelled by hand: writeToParcel writes the fields
 * in a fixed order and CREATOR reads them back in that same order.
 */
package solvomex.features.home

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class BaseStepModel : Parcelable {

    @Parcelize
    data class SimpleStepModel(
        val step: Int,
        val totalSteps: Int,
        val title: String,
        val body: String,
        val action: String
    ) : BaseStepModel() {
        /**
         * The order here must match createFromParcel: step, totalSteps, title, body, action.
         * Swapping any two would load values into the wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(step)
            parcel.writeInt(totalSteps)
            parcel.writeString(title)
            parcel.writeString(body)
            parcel.writeString(action)
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SimpleStepModel> {
                // readString()!! throws if a string slot is null. writeToParcel only writes the
                // non-null properties, so this holds for parcels it wrote.
                override fun createFromParcel(parcel: Parcel) = SimpleStepModel(
                    step = parcel.readInt(),
                    totalSteps = parcel.readInt(),
                    title = parcel.readString()!!,
                    body = parcel.readString()!!,
                    action = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<SimpleStepModel>(size)
            }
        }
    }
}
