/*
 * Holds one message with its author and a flag for showing its date. It parcels them as text,
 * date, author name, then the flag as 0 or 1.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class MessageItem(
    val text: String?,
    val date: String?,
    val author: Author,
    var isShowDate: Boolean = false
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(date)
        writeString(author.name)
        writeInt((if (isShowDate) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageItem> = object : Parcelable.Creator<MessageItem> {
            // The author goes through the parcel as its enum constant name and comes back through
            // Author.valueOf, which throws IllegalArgumentException for a name it does not know.
            override fun createFromParcel(source: Parcel): MessageItem = MessageItem(
                source.readString(),
                source.readString(),
                Author.valueOf(source.readString()!!),
                source.readInt() != 0
            )
            override fun newArray(size: Int): Array<MessageItem?> = arrayOfNulls(size)
        }
    }
}
