/*
 * Holds a payment target's address and display name, an optional list of Bill and a message. Bills
 * are written inline after a presence flag and a count, and CREATOR rebuilds them through
 * Bill.CREATOR in that order.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class FastPayment(
    val address: String,
    val displayName: String,
    val bills: List<Bill>?,
    val message: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(displayName)
        // A null list writes 0; otherwise 1, then the size, then each bill, so an empty list reads
        // back as empty and not null.
        if (bills == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bills.size)
            bills.forEach {
                // No class name is written per bill, so the reader must use Bill.CREATOR in the
                // same position.
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FastPayment> {
        override fun createFromParcel(parcel: Parcel): FastPayment {
            return FastPayment(
                parcel.readString()!!,
                parcel.readString()!!,
                bills = parcel.readInt().let {
                    if (it == 0) null else {
                        val count = parcel.readInt()
                        // The list is presized with the stored count before being filled.
                        val bills = ArrayList<Bill>(count)
                        repeat(count) {
                            bills.add(Bill.CREATOR.createFromParcel(parcel))
                        }
                        return@let bills
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FastPayment?> {
            return arrayOfNulls(size)
        }
    }
}
