/*
 * Reads back UpdateCustomerDetailResponse and makes arrays of it.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

class UpdateCustomerDetailResponseCreator : Parcelable.Creator<UpdateCustomerDetailResponse> {
    override fun createFromParcel(parcel: Parcel): UpdateCustomerDetailResponse {
        // The first read is the presence flag, and a second int is read only when that flag is
        // nonzero. So 1, 0 gives false and a lone 0 gives null, and then the string is read.
        return UpdateCustomerDetailResponse(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString())
    }

    override fun newArray(size: Int): Array<UpdateCustomerDetailResponse?> {
        return arrayOfNulls(size)
    }
}
