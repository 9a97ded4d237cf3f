/*
 * Adds an optional OTP flag and OTP text on top of CustomerDetail and makes the pair parcelable.
 * writeToParcel writes a presence int for the nullable Boolean, then its value, then the text. The
 * companion CREATOR delegates reading to UpdateCustomerDetailResponseCreator, which decodes the
 * same layout. Only these two fields are written here.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

open class UpdateCustomerDetailResponse(
        val otpRequired: Boolean?,
        val otpText: String?
): CustomerDetail(), Parcelable {
    companion object CREATOR: Parcelable.Creator<UpdateCustomerDetailResponse> {
        override fun createFromParcel(parcel: Parcel): UpdateCustomerDetailResponse {
            return UpdateCustomerDetailResponseCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<UpdateCustomerDetailResponse?> {
            return UpdateCustomerDetailResponseCreator().newArray(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // a leading 0 marks a null flag, otherwise 1 is followed by the value
        if (otpRequired == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (otpRequired) 1 else 0)
        }
        dest.writeString(otpText)
    }
}
