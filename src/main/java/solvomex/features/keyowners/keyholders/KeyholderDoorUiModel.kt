/*
 * Holds one door as shown for a keyholder so it can pass between Android components as a
 * Parcelable. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them. Each nullable enum or nested object is preceded by an int flag: 0 means null, and 1
 * means a value follows. accessLevel and accessLength are var, so they can change after
 * construction.
 */
package solvomex.features.keyowners.keyholders

import android.os.Parcel
import android.os.Parcelable
import solvomex.models.Hardware

data class KeyholderDoorUiModel(
    val id: String?,
    val doorName: String?,
    val type: DoorType?,
    val lockHardware: Hardware?,
    val locationName: String?,
    var accessLevel: AccessLevel?,
    var accessLength: AccessLength?
) : Parcelable {

    enum class AccessLevel {
        OWNER,
        RESIDENT,
        GUEST
    }

    enum class DoorType {
        V2, OSM, UNKNOWN
    }

    /**
     * Reads in the same order writeToParcel writes, so reordering one side alone shifts every
     * later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // The stored name must match a DoorType constant, or valueOf throws
            // IllegalArgumentException.
            DoorType.valueOf(parcel.readString())
        },
        parcel.readSerializable() as Hardware?,
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            AccessLevel.valueOf(parcel.readString())
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            // The nested creator reads exactly the fields that AccessLength's own writeToParcel
            // added after the flag.
            AccessLength.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(doorName)
        // This writes 0 for null, or 1 and then the constant name; for example, V2 gives 1 then
        // "V2", which the constructor turns back with valueOf.
        type.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        // No presence flag is needed here, because writeSerializable and readSerializable record a
        // null value themselves.
        parcel.writeSerializable(lockHardware)
        parcel.writeString(locationName)
        accessLevel.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        accessLength.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, so the companion must keep
     * this name.
     */
    companion object CREATOR : Parcelable.Creator<KeyholderDoorUiModel> {
        override fun createFromParcel(parcel: Parcel): KeyholderDoorUiModel {
            return KeyholderDoorUiModel(parcel)
        }

        override fun newArray(size: Int): Array<KeyholderDoorUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
