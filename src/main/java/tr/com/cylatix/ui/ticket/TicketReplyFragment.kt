/*
 * Shows one support ticket's conversation and, when the ticket allows it, lets the customer send a
 * reply. The ticket comes in through the arguments set by newInstance and feeds a
 * TicketReplyAdapter. Text entered in the edit text goes to TicketReplyViewModel.sendTicketReply.
 * The response observer clears the input and, in the success dialog's callback, appends the sent
 * message to the list and sets a flag. Because of that flag, onDestroy posts TicketCreatedEvent on
 * RxBus.
 */
package tr.com.cylatix.ui.ticket

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_ticket_reply.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.IdQuestionAnswerRequest
import tr.com.cylatix.data.model.response.Author
import tr.com.cylatix.data.model.response.MessageItem
import tr.com.cylatix.data.model.response.TicketItem
import tr.com.cylatix.data.model.response.TicketStatus
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.ticket.adapter.TicketReplyAdapter
import tr.com.cylatix.ui.ticket.viewmodel.TicketReplyViewModel
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.TicketCreatedEvent

class TicketReplyFragment : BaseFragment() {

    private val viewModel: TicketReplyViewModel by lazy { this.getViewModel(TicketReplyViewModel::class.java) }

    private lateinit var ticketReplyAdapter: TicketReplyAdapter
    /**
     * Supplies the ticket id for the reply request and the status and customerCanReply checks. It
     * stays null when the arguments carry no ticket.
     */
    private var ticketItem: TicketItem? = null
    /**
     * Built before the request is sent, so the response observer can append the same text after it
     * has cleared the edit text.
     */
    private var lastMessage: MessageItem? = null
    /**
     * Set only in the success callback and read in onDestroy.
     */
    private var isUpdateTicketList: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_ticket_reply

    companion object Factory {
        private const val KEY_TICKET_ITEM = "key.ticket.item"

        /**
         * The ticket is stored as a Parcelable under KEY_TICKET_ITEM, the key initViews reads
         * back.
         */
        fun newInstance(ticketItem: TicketItem): TicketReplyFragment {
            val fragment = TicketReplyFragment()

            val arguments = Bundle()
            arguments.putParcelable(KEY_TICKET_ITEM, ticketItem)

            fragment.arguments = arguments

            return fragment
        }
    }

    private fun initListenData() {
        // Tied to viewLifecycleOwner, so delivery stops once the view is destroyed.
        viewModel.ticketReplyResponse.observe(viewLifecycleOwner) {
            ticketReplyEditText.setText(null)
            dismissProgress()
            AlertUtils.createBaseAlertDialog(context!!, false, null, it.text, AlertUtils.DialogType.SUCCESS) {
                ticketReplyAdapter.addMessage(lastMessage)
                isUpdateTicketList = true
            }.show()
        }
    }

    override fun initViews(view: View) {
        backImageView.setOnClickListener { popFragment() }

        initListenData()

        arguments?.getParcelable<TicketItem>(KEY_TICKET_ITEM)?.let {
            ticketItem = it

            ticketReplyAdapter = TicketReplyAdapter(it).also { adapter ->
                listRecyclerView.adapter = adapter
            }

            listRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }

        // With no ticket, status is null, so this branch is taken, but customerCanReply is not
        // true, so the input is hidden. Only a ticket that is not closed and has customerCanReply
        // exactly true gets the send action.
        if (ticketItem?.status != TicketStatus.CLOSED) {
            if (ticketItem?.customerCanReply == true) {
                ticketReplyEditText.setOnEditorActionListener { _, actionId, _ ->
                    return@setOnEditorActionListener when (actionId) {
                        // Only the Done action sends, and returning true consumes it. Other
                        // actions return false.
                        EditorInfo.IME_ACTION_DONE -> {
                            showProgress()
                            hideKeyboard()


                            lastMessage = MessageItem(ticketReplyEditText.text.toString().trim(), null, Author.Customer)
                            viewModel.sendTicketReply(
                                IdQuestionAnswerRequest(
                                    ticketItem?.id, linkedMapOf<String, Any?>(
                                        "text" to lastMessage?.text
                                    )
                                )
                            )
                            true
                        }

                        else -> false
                    }
                }
            } else {
                ticketReplyEditText.visibility = View.GONE
            }
        } else {
            ticketReplyEditText.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Posts at most one event, however many replies were sent.
        if (isUpdateTicketList)
            RxBus.post(TicketCreatedEvent())
    }
}
