/*
 * Parcels a non-null list of account detail strings using the Parcel string-list helpers.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class UnEnrollResponse(
    val accountDetail: List<String>
): BaseResponse(), Parcelable {
    companion object CREATOR : Parcelable.Creator<UnEnrollResponse> {
        override fun createFromParcel(parcel: Parcel): UnEnrollResponse {
            // createStringArrayList reads the size and strings written by writeStringList; the
            // non-null assertion throws if the stream held a null list.
            return UnEnrollResponse(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<UnEnrollResponse?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(accountDetail)
    }
}
