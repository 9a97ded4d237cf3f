/*
 * Wraps one FastPayment and parcels it by delegating to FastPayment's writer and CREATOR.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class FastPaymentResponse(
    val response: FastPayment
) : BaseResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No marker of its own is written, so this parcel has exactly FastPayment's layout and is
        // read back only through FastPayment.CREATOR.
        response.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FastPaymentResponse> {
        override fun createFromParcel(parcel: Parcel): FastPaymentResponse {
            return FastPaymentResponse(
                FastPayment.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FastPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
