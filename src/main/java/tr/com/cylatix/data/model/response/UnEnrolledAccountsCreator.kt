/*
 * Rebuilds UnEnrolledAccounts from a Parcel and makes arrays of it.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

class UnEnrolledAccountsCreator : Parcelable.Creator<UnEnrolledAccounts> {
    override fun createFromParcel(parcel: Parcel): UnEnrolledAccounts {
        // Kotlin evaluates arguments left to right, so the three reads fill title, info and id in
        // the order writeToParcel wrote them.
        return UnEnrolledAccounts(parcel.readString(),
                parcel.readString(),
                parcel.readString())
    }

    override fun newArray(size: Int): Array<UnEnrolledAccounts?> {
        return arrayOfNulls(size)
    }
}
