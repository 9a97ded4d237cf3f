/*
 * Carries a single nullable text value and moves it through an Android Parcel. writeToParcel
 * writes that one string and the Parcel constructor reads it back from the same position, so the
 * result equals the original.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CancelAccountResponse(
    val text: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(text)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special contents, such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelAccountResponse> {
        override fun createFromParcel(parcel: Parcel): CancelAccountResponse {
            return CancelAccountResponse(parcel)
        }

        override fun newArray(size: Int): Array<CancelAccountResponse?> {
            return arrayOfNulls(size)
        }
    }
}
