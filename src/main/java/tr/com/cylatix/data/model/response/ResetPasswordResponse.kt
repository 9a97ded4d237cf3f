/*
 * Wraps one nullable text and parcels it as a single string. A null text survives the round trip
 * because Parcel writes and reads null strings.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordResponse(
    val text: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(text)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ResetPasswordResponse> {
        override fun createFromParcel(parcel: Parcel) = ResetPasswordResponse(parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<ResetPasswordResponse>(size)
    }
}
