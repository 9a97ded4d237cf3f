/*
 * Lays out a ticket's conversation as a header row followed by one row per message. Position 0
 * binds the ticket itself, and position n binds messageList[n - 1] with a customer or support
 * layout chosen by its author. Binding also marks which messages show their date. addMessage
 * appends to the ticket's own list and redraws every row.
 */
package tr.com.cylatix.ui.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.Author
import tr.com.cylatix.data.model.response.MessageItem
import tr.com.cylatix.data.model.response.TicketItem
import tr.com.cylatix.ui.ticket.viewholder.MessageCopyViewHolder
import tr.com.cylatix.ui.ticket.viewholder.MessageViewHolder
import tr.com.cylatix.ui.ticket.viewholder.TicketItemStaticViewHolder

class TicketReplyAdapter(
    private val ticketItem: TicketItem?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts the header plus the messages, so 3 messages give 4 rows. A null ticket or null
     * messageList gives 0, so not even the header is shown.
     */
    override fun getItemCount(): Int = if (ticketItem != null)
        ticketItem.messageList?.let { it.size + 1 } ?: 0
    else 0

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_TITLE
        else -> {
            // Any author other than Author.Customer, including a null author, is drawn as support.
            ticketItem?.messageList?.get(position - 1)?.author.let {
                when (it) {
                    Author.Customer -> TYPE_CUSTOMER
                    else -> TYPE_SUPPORT
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemViewType = getItemViewType(position)

        // The date is shown on the first message and wherever it differs from the previous message's date
        if (position == 1) {
            ticketItem?.messageList?.get(0)?.isShowDate = true
        } else if (position > 1) {
            // At position 3 this compares list[1] with list[2]. The flag is only ever set to true,
            // never cleared.
            ticketItem?.let {
                it.messageList?.let { list ->
                    if (list[position - 2].date != list[position - 1].date)
                        list[position - 1].isShowDate = true
                }
            }
        }

        when (itemViewType) {
            TYPE_TITLE -> (holder as TicketItemStaticViewHolder).bind(ticketItem)
            TYPE_CUSTOMER -> (holder as MessageViewHolder).bind(ticketItem?.messageList?.get(position - 1))
            TYPE_SUPPORT -> (holder as MessageCopyViewHolder).bind(ticketItem?.messageList?.get(position - 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_TITLE -> viewHolder = TicketItemStaticViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ticket_reply_title, parent, false)
            )
            TYPE_CUSTOMER -> viewHolder = MessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ticket_customer_message, parent, false)
            )
            TYPE_SUPPORT -> viewHolder = MessageCopyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ticket_support_message, parent, false)
            )
        }
        return viewHolder
    }

    /**
     * A null item is ignored. The message goes to the end of the same list the fragment's
     * ticketItem holds, so it appears as the last row.
     */
    fun addMessage(item: MessageItem?) {
        item?.let {
            ticketItem?.messageList?.add(it)
            notifyDataSetChanged()
        }
    }

    private companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_CUSTOMER = 2
        private const val TYPE_SUPPORT = 3
    }
}
