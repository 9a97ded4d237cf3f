/*
 * Holds seven nullable account strings and parcels them as plain strings in declaration order.
 * Four of them default to null when not supplied.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class AccountInfo(
    val title: String?,
    val info: String?,
    val id: String?,
    val customerName: String? = null,
    val address: String? = null,
    val district: String? = null,
    val accountNumber: String? = null
) : Parcelable {
    /**
     * Written in declaration order, and the creator reads them in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(title, info, id, customerName, address, district, accountNumber).forEach { parcel.writeString(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountInfo> {
        override fun createFromParcel(parcel: Parcel): AccountInfo {
            // The seven reads map by position onto the constructor parameters, so they follow the
            // write order: title, info, id, customerName, address, district, accountNumber.
            return AccountInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AccountInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Prepends '#' to id. When id is null, the string template yields "#null".
     */
    fun getPrefixedId(): String {
        return "#$id"
    }
}
