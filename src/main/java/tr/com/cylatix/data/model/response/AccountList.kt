/*
 * Wraps a list of account strings and parcels it with the platform's string-list helpers.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class AccountList(
    private val accounts: List<String>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(accounts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountList> {
        override fun createFromParcel(parcel: Parcel): AccountList {
            // The !! throws if the parcel holds a null list. Writing never produces one, because
            // accounts is non-null.
            return AccountList(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<AccountList?> {
            return arrayOfNulls(size)
        }
    }
}
