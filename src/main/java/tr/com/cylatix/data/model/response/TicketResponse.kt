/*
 * Parcels an optional list of tickets as a null flag, a count, and then each ticket encoded by
 * TicketItem.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class TicketResponse(
    val tickets: MutableList<TicketItem>?
): Parcelable {
    companion object CREATOR: Parcelable.Creator<TicketResponse> {
        override fun createFromParcel(parcel: Parcel): TicketResponse {
            val tickets: MutableList<TicketItem>?
            if (parcel.readInt() == 0) {
                tickets = null
            } else {
                val tmpTickets = mutableListOf<TicketItem>()
                repeat(parcel.readInt()) {
                    // Each ticket reads its own variable-length data, so the items must be read
                    // one after another in the order they were written.
                    tmpTickets.add(TicketItem.CREATOR.createFromParcel(parcel))
                }
                tickets = tmpTickets
            }
            return TicketResponse(tickets)
        }

        override fun newArray(size: Int): Array<TicketResponse?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 then 0.
        if (tickets == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tickets.size)
            tickets.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }
}
