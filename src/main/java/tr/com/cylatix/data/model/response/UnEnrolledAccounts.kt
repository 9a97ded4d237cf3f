/*
 * Carries a title, info and id as nullable strings that can be written to a Parcel. Writing puts
 * the strings in the order title, info, id. The companion CREATOR hands reading to
 * UnEnrolledAccountsCreator, which must read them back in that same order. Equality and hash cover
 * all three strings, including the private title.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

class UnEnrolledAccounts(private val title: String?,
                         val info: String?,
                         val id: String?) : Parcelable {
    /**
     * Each call builds a new UnEnrolledAccountsCreator and delegates to it, which works because
     * that creator keeps no state.
     */
    companion object CREATOR : Parcelable.Creator<UnEnrolledAccounts> {
        override fun createFromParcel(parcel: Parcel): UnEnrolledAccounts {
            return UnEnrolledAccountsCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<UnEnrolledAccounts?> {
            return UnEnrolledAccountsCreator().newArray(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnEnrolledAccounts) return false
        if (title != other.title) return false
        if (info != other.info) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UnEnrolledAccounts(title=$title, info=$info, id=$id)"
    }

    /**
     * This order must match the reads in UnEnrolledAccountsCreator; swapping two writes would swap
     * the restored fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(info)
        dest.writeString(id)
    }
}
