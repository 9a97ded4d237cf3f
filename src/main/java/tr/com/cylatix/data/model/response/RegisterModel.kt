/*
 * Holds an OTP reference id and an OTP text and parcels them as two strings. createFromParcel
 * reads them in the order writeToParcel writes them, so changing one order without the other swaps
 * the fields.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class RegisterModel(
    val otpReferenceId: String?,
    val otpText: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(otpReferenceId)
        writeString(otpText)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RegisterModel> {
        override fun createFromParcel(parcel: Parcel) = RegisterModel(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<RegisterModel>(size)
    }
}
