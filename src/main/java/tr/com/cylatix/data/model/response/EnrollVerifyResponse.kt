/*
 * Wraps a non-null list of account detail strings and parcels it as one string list.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class EnrollVerifyResponse(
    val accountDetail: List<String>
) : BaseResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(accountDetail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnrollVerifyResponse> {
        override fun createFromParcel(parcel: Parcel): EnrollVerifyResponse {
            return EnrollVerifyResponse(
                accountDetail = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<EnrollVerifyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
