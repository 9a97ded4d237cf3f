/*
 * Wraps a PDF document as a single Base64 string, the only field written to and read from a
 * Parcel. The companion object itself serves as the CREATOR.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class BillPDFResponse(
    val pdfbase64: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pdfbase64)
    }

    companion object CREATOR : Parcelable.Creator<BillPDFResponse> {
        override fun createFromParcel(source: Parcel) = BillPDFResponse(source)

        override fun newArray(size: Int) = arrayOfNulls<BillPDFResponse>(size)
    }
}
