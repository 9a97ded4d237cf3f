/*
 * Shows one message row: the text and date come from the item, and the date view is collapsed with
 * GONE when isShowDate is false.
 */
package tr.com.cylatix.ui.ticket.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.MessageItem
import tr.com.cylatix.view.CKTextView

class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Resolved lazily on first access, then cached for this holder.
     */
    private val tvMessage by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvMessage) }
    private val tvDate by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvDate) }

    fun bind(item: MessageItem?) {
        if (item == null) return

        tvMessage.text = item.text
        tvDate.text = item.date
        tvDate.visibility = if (item.isShowDate) View.VISIBLE else View.GONE
    }

}
