/*
 * A ticket record that writes its fields one after another and reads them back in the same order.
 * Nullable enum and Boolean fields get a presence flag, and the message list gets a count. Each
 * message is delegated to MessageItem's own writer and CREATOR.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class TicketItem(
    val id: String?,
    val date: String?,
    val title: String,
    val status: TicketStatus?,
    val description: String?,
    val customerCanReply: Boolean?,
    val messageList: MutableList<MessageItem>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<TicketItem> {
        override fun createFromParcel(parcel: Parcel): TicketItem {
            val id = parcel.readString()
            val date = parcel.readString()
            // title is non-null, so a null string in the stream throws here.
            val title = parcel.readString()!!
            // The status is stored by constant name, so valueOf throws if the parcel holds a name
            // that TicketStatus no longer defines.
            val status = if (parcel.readInt() == 0) null else TicketStatus.valueOf(parcel.readString()!!)
            val description = parcel.readString()
            // Two ints encode the nullable Boolean. For example, null is written as 0, true as 1,
            // 1 and false as 1, 0.
            val customerCanReply = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val messageList = mutableListOf<MessageItem>()
            // messageList has no null flag because it is non-null; only its size comes before the
            // items.
            repeat(parcel.readInt()) {
                messageList.add(MessageItem.CREATOR.createFromParcel(parcel))
            }
            return TicketItem(id, date, title, status, description, customerCanReply, messageList)
        }

        override fun newArray(size: Int): Array<TicketItem?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    /**
     * The writing order here must stay identical to the reading order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(date)
        out.writeString(title)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(status.name)
        }
        out.writeString(description)
        if (customerCanReply == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (customerCanReply) 1 else 0)
        }
        out.writeInt(messageList.size)
        messageList.forEach {
            it.writeToParcel(out, flags)
        }
    }
}
