/*
 * Holds an access window that is either unlimited (isAlways) or bounded by optional from and to
 * dates. The display strings default to those dates formatted as day/month/year and time, or empty
 * when a date is null. The class is Parcelable, so writeToParcel and the private Parcel
 * constructor must handle the five fields in the same order.
 */
package solvomex.features.keyowners.keyholders

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import solvomex.core.framework.extensions.formatDate

data class AccessLength(
    val isAlways: Boolean,
    val from: Date? = null,
    val to: Date? = null,
    val formattedFrom: String = from?.formatDate("dd/MM/yy @ HH:mm").orEmpty(),
    val formattedTo: String = to?.formatDate("dd/MM/yy @ HH:mm").orEmpty()
) : Parcelable {

    /**
     * The `!!` calls throw if a null string comes back, but writeToParcel always writes the two
     * formatted strings, and they are never null.
     */
    private constructor(p: Parcel) : this(
        p.readInt() != 0,
        p.readSerializable() as Date?,
        p.readSerializable() as Date?,
        p.readString()!!,
        p.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
        p.writeInt(if (isAlways) 1 else 0)
        p.writeSerializable(from)
        p.writeSerializable(to)
        p.writeString(formattedFrom)
        p.writeString(formattedTo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessLength> = AccessLengthCreator()
    }

    class AccessLengthCreator : Parcelable.Creator<AccessLength> {

        override fun createFromParcel(p: Parcel): AccessLength {
            return AccessLength(p)
        }

        override fun newArray(size: Int): Array<AccessLength?> {
            return arrayOfNulls(size)
        }
    }
}
