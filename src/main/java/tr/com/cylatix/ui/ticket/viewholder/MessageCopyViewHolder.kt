/*
 * Fills one message row with its text and date, showing the date only when the item asks for it
 * and collapsing it otherwise.
 */
package tr.com.cylatix.ui.ticket.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.MessageItem
import tr.com.cylatix.view.CKTextView

class MessageCopyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvMessage: CKTextView by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvMessage) }
    private val tvDate: CKTextView by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvDate) }

    fun bind(item: MessageItem?) {
        // A null item leaves the recycled views showing whatever they last held.
        if (item == null) return

        tvMessage.text = item.text
        tvDate.text = item.date
        tvDate.visibility = if (item.isShowDate) View.VISIBLE else View.GONE
    }
}
