/*
 * Describes a keyholder's personal and access details as one row of a detail list, and lets it be
 * parcelled. As a KeyholderDetailItem it always reports item type 1 and uses its id as the title.
 * The nested AccessLength holds an always flag and an optional formatted end, and parcels itself.
 * The outer model writes it inline after a presence flag. Reading mirrors writing field by field,
 * with 0/1 flags marking a null role or a null access length.
 */
package solvomex.features.keyowners.keyholders

import android.os.Parcel
import android.os.Parcelable
import solvomex.features.keyowners.keyholders.adapters.KeyholderDetailItem

data class KeyholderInfoUiModel(
    val id: String,
    val fullName: String,
    val firstName: String,
    val email: String,
    val phoneNumber: String,
    val role: Role?,
    val access: String?,
    val pictureUrl: String?,
    val accessLength: AccessLength?
) : KeyholderDetailItem, Parcelable {
    /**
     * This is 1 for every instance, whatever its fields hold.
     */
    override fun itemType(): Int = 1
    override fun title(): String = id

    enum class Role {
        OWNER,
        RESIDENT,
        GUEST
    }

    /**
     * formattedEnds defaults to null, so AccessLength(true) parcels as the int 1 followed by a
     * null string.
     */
    data class AccessLength(val isAlways: Boolean, val formattedEnds: String? = null) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Boolean is stored as an int because Parcel is written here with ints only, and
            // the constructor reads it back as != 0, so any nonzero value means true.
            parcel.writeInt(if (isAlways) 1 else 0)
            parcel.writeString(formattedEnds)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AccessLength> {
            override fun createFromParcel(parcel: Parcel): AccessLength {
                return AccessLength(parcel)
            }

            override fun newArray(size: Int): Array<AccessLength?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The order here must match writeToParcel exactly: the five strings, the role flag and name,
     * the two nullable strings, then the access length flag and body.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // This reverses the role write; for example, 1 followed by "GUEST" becomes Role.GUEST,
            // and an unknown name makes valueOf throw.
            Role.valueOf(parcel.readString())
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // This calls the nested creator directly, which consumes the int and the string that
            // AccessLength.writeToParcel wrote.
            AccessLength.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fullName)
        parcel.writeString(firstName)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
        // A null role writes only 0, with no name after it. This is why the constructor reads the
        // flag before it tries to read a string.
        role.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        // No flag is needed for access or pictureUrl, because writeString and readString already
        // carry null.
        parcel.writeString(access)
        parcel.writeString(pictureUrl)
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
     * The companion keeps the name CREATOR because Android looks up the Parcelable creator through
     * a static field of that name.
     */
    companion object CREATOR : Parcelable.Creator<KeyholderInfoUiModel> {
        override fun createFromParcel(parcel: Parcel): KeyholderInfoUiModel {
            return KeyholderInfoUiModel(parcel)
        }

        override fun newArray(size: Int): Array<KeyholderInfoUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
