/*
 * Holds the display data for one active delivery and flattens it into an Android Parcel so it can
 * be passed between components. writeToParcel writes the fields in a fixed order, and the private
 * Parcel constructor reads them back in that same order. Enums are stored by name and restored
 * with valueOf. The nested approval data is preceded by a 0/1 presence flag and uses
 * DeliveryApprovalDataUiModel's own write method and CREATOR.
 */
package solvomex.features.inhome.models

import android.os.Parcel
import android.os.Parcelable

data class ActiveDeliveryUiModel(
    val id: String?,
    val deliveryPartnerLogoLightUrl: String?,
    val deliveryPartnerLogoDarkUrl: String?,
    val sender: String?,
    val deliveryPartner: String?,
    val deliveryPartnerId: String?,
    val deliveryDate: String?,
    val deliveryStartTime: String?,
    val deliveryEndTime: String?,
    val doorName: String?,
    val propertyName: String?,
    val deliveryState: DeliveryState,
    val approvalUrl: String?,
    val approvalData: DeliveryApprovalDataUiModel?,
    val isPinCodeRequired: PinRequired,
) : Parcelable {

    enum class DeliveryState {
        Created,
        Approved,
        Rejected,
        Completed,
        Failed,
        Expired,
        Cancelled,
    }

    enum class PinRequired {
        Unknown,
        Requested,
        Provided,
        Pending
    }

    /**
     * Each read consumes the next value, so adding a field on only one side shifts every later
     * value. valueOf throws if a stored name no longer matches any constant, for example after an
     * enum entry is renamed.
     */
    private constructor(parcel: Parcel) : this(parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        DeliveryState.valueOf(parcel.readString()!!),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else DeliveryApprovalDataUiModel.CREATOR.createFromParcel(parcel),
        PinRequired.valueOf(parcel.readString()!!)
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(deliveryPartnerLogoLightUrl)
        parcel.writeString(deliveryPartnerLogoDarkUrl)
        parcel.writeString(sender)
        parcel.writeString(deliveryPartner)
        parcel.writeString(deliveryPartnerId)
        parcel.writeString(deliveryDate)
        parcel.writeString(deliveryStartTime)
        parcel.writeString(deliveryEndTime)
        parcel.writeString(doorName)
        parcel.writeString(propertyName)
        parcel.writeString(deliveryState.name)
        parcel.writeString(approvalUrl)
        // The 0/1 marker lets the constructor tell whether approval data follows before it calls
        // the nested CREATOR.
        if (approvalData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            approvalData.writeToParcel(parcel, flags)
        }
        parcel.writeString(isPinCodeRequired.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ActiveDeliveryUiModel> =
            object : Parcelable.Creator<ActiveDeliveryUiModel> {
                override fun createFromParcel(parcel: Parcel): ActiveDeliveryUiModel {
                    return ActiveDeliveryUiModel(parcel)
                }

                override fun newArray(size: Int): Array<ActiveDeliveryUiModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
