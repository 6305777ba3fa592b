/*
 * Holds a keyholder's profile together with their doors and is made Parcelable by hand. The six
 * strings may be null, which writeString and readString both accept. The doors are written as a
 * count followed by each door's own parcel data. The private constructor reads them back in
 * exactly that order, so any change to writeToParcel needs the same change there.
 */
package solvomex.features.keyowners.keyholders

import android.os.Parcel
import android.os.Parcelable

data class KeyholderDetailsUiModel(
    val id: String?,
    val name: String?,
    val firstName: String?,
    val email: String?,
    val phoneNumber: String?,
    val pictureUrl: String?,
    val doors: List<KeyholderDoorUiModel>
) : Parcelable {
    private constructor(p: Parcel) : this(
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        arrayListOf<KeyholderDoorUiModel>().apply {
            // For two doors, the parcel holds the int 2 and then two door records; each
            // createFromParcel call consumes one record before the next is read.
            val count = p.readInt()
            repeat(count) {
                add(KeyholderDoorUiModel.CREATOR.createFromParcel(p))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(id)
        p.writeString(name)
        p.writeString(firstName)
        p.writeString(email)
        p.writeString(phoneNumber)
        p.writeString(pictureUrl)
        p.writeInt(doors.size)
        // Each door writes itself directly rather than through writeParcelable, so no class name
        // is stored. The reader must therefore use KeyholderDoorUiModel.CREATOR.
        doors.forEach { it.writeToParcel(p, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyholderDetailsUiModel> = KeyholderDetailsCreator()
    }

    class KeyholderDetailsCreator : Parcelable.Creator<KeyholderDetailsUiModel> {
        override fun createFromParcel(p: Parcel): KeyholderDetailsUiModel {
            return KeyholderDetailsUiModel(p)
        }

        override fun newArray(size: Int): Array<KeyholderDetailsUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
