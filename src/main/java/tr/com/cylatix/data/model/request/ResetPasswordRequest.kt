/*
 * Holds the user id, phone number and OTP code for a password reset, and parcels the three
 * nullable strings in one fixed order.
 */
package tr.com.cylatix.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordRequest(
        var webUserId: String? = null,
        var phoneNumber: String? = null,
        var otpCode: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(webUserId)
        writeString(phoneNumber)
        writeString(otpCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPasswordRequest> = object : Parcelable.Creator<ResetPasswordRequest> {
            // Fields are read in the same order they were written, and null strings come back as
            // null.
            override fun createFromParcel(source: Parcel) = ResetPasswordRequest(
                    webUserId = source.readString(),
                    phoneNumber = source.readString(),
                    otpCode = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ResetPasswordRequest>(size)
        }
    }
}
