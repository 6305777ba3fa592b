/*
 * Describes one lock offered for a delivery approval. It parcels four strings plus a Hardware
 * value, which travels through readSerializable and writeSerializable. label and the isLatch,
 * isPinPad and isGlueLock flags are derived from these fields rather than stored.
 */
package solvomex.features.inhome.models

import android.os.Parcel
import android.os.Parcelable
import solvomex.models.Hardware

data class DeliveryApprovalLockUiModel(
    val id: String?,
    val description: String?,
    val serialNumber: String?,
    val propertyName: String?,
    val hardware: Hardware?
) : Parcelable {

    enum class ProductType {
        LATCH,
        LOCK,
        PIN_PAD,
        UNKNOWN;
    }

    enum class ProductVersion {
        VER0,
        VER1,
        VER2,
        VER3,
        VER4,
        VER5,
        UNKNOWN;
    }

    val label: String? = if (propertyName.isNullOrEmpty()) {
        description
    } else "$description @$propertyName"

    /**
     * The elvis operator here and the == true checks below both turn a null hardware into false.
     */
    val isLatch: Boolean
        get() = hardware?.isLatch() ?: false

    val isPinPad: Boolean
        get() = hardware?.isPinPad() == true

    val isGlueLock: Boolean
        get() = hardware?.isGlueLock() == true

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Hardware?,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(serialNumber)
        parcel.writeString(propertyName)
        parcel.writeSerializable(hardware)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryApprovalLockUiModel> =
            object : Parcelable.Creator<DeliveryApprovalLockUiModel> {
                override fun createFromParcel(parcel: Parcel): DeliveryApprovalLockUiModel {
                    return DeliveryApprovalLockUiModel(parcel)
                }

                override fun newArray(size: Int): Array<DeliveryApprovalLockUiModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
