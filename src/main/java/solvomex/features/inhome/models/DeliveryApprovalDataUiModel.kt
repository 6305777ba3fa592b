/*
 * Carries a delivery's approval details and serialises them inside ActiveDeliveryUiModel's parcel.
 * isReschedule and locks are each written behind a 0/1 presence flag. isReschedule's value then
 * follows as a second int, and locks follows as a count plus each lock's own parcel data. The
 * constructor reads these in the same order.
 */
package solvomex.features.inhome.models

import android.os.Parcel
import android.os.Parcelable

data class DeliveryApprovalDataUiModel(
    val cutOffTime: String?,
    val isReschedule: Boolean?,
    val locks: List<DeliveryApprovalLockUiModel>?,
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            // Size followed by each lock written without a presence marker
            val size = parcel.readInt()
            // The list is pre-sized to the stored count. A count of 0 gives an empty list rather
            // than null.
            ArrayList<DeliveryApprovalLockUiModel>(size).apply {
                repeat(size) { add(DeliveryApprovalLockUiModel.CREATOR.createFromParcel(parcel)) }
            }
        }
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cutOffTime)
        if (isReschedule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isReschedule) 1 else 0)
        }

        if (locks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(locks.size)
            locks.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryApprovalDataUiModel> =
            object : Parcelable.Creator<DeliveryApprovalDataUiModel> {
                override fun createFromParcel(parcel: Parcel): DeliveryApprovalDataUiModel {
                    return DeliveryApprovalDataUiModel(parcel)
                }

                override fun newArray(size: Int): Array<DeliveryApprovalDataUiModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
