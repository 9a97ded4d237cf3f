/*
 * Lists the user's tickets and opens the reply and new-ticket screens. initViews subscribes to bus
 * events and the tickets LiveData, then starts the first load. A TicketEvent opens
 * TicketReplyFragment for its ticket, and a TicketCreatedEvent, posted after a ticket is created,
 * reloads the list. Bus subscriptions are held in compositeDisposable and cleared with the view,
 * so each new view subscribes afresh.
 */
package tr.com.cylatix.ui.ticket

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_ticket_list.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.TicketResponse
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.ticket.adapter.TicketListAdapter
import tr.com.cylatix.ui.ticket.viewmodel.TicketViewModel
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.TicketCreatedEvent
import tr.com.cylatix.util.rxbus.TicketEvent

class TicketListFragment : BaseFragment() {

    private val viewModel by lazy {
        getViewModel(TicketViewModel::class.java)
    }

    companion object {
        fun newInstance(): TicketListFragment {
            return TicketListFragment()
        }

        private fun onReplyRequested(fragment: TicketListFragment, event: TicketEvent) {
            fragment.addFragment(TicketReplyFragment.newInstance(event.ticketItem), true)
        }

        private fun onRefreshRequested(fragment: TicketListFragment, event: TicketCreatedEvent) {
            fragment.showProgress()
            fragment.viewModel.loadTickets()
        }

        private fun onTicketsLoaded(fragment: TicketListFragment, response: TicketResponse) {
            fragment.dismissProgress()
            // A null list and an empty list both show ll_empty; this branch requires at least one
            // item, so the non-null assertion below holds.
            if (response.tickets?.size ?: 0 > 0) {
                fragment.ll_empty.visibility = View.GONE
                fragment.rv_tickets.apply {
                    // Each load builds a new adapter, so a reload replaces the previous list
                    // wholesale.
                    adapter = TicketListAdapter(context, response.tickets!!)
                    layoutManager = LinearLayoutManager(fragment.activity, RecyclerView.VERTICAL, false)
                }
            } else {
                fragment.ll_empty.visibility = View.VISIBLE
            }
        }

        private fun onBackClicked(fragment: TicketListFragment, view: View) {
            // Back finishes the whole activity rather than popping a fragment.
            fragment.activity?.finish()
        }

        private fun onNewTicketClicked(fragment: TicketListFragment, view: View) {
            fragment.addFragment(NewTicketFragment.newInstance(), true)
        }
    }

    private fun subscribeEvents() {
        compositeDisposable.addAll(RxBus.listen(TicketEvent::class.java).subscribe {
            onReplyRequested(this, it)
        })

        compositeDisposable.addAll(RxBus.listen(TicketCreatedEvent::class.java).subscribe {
            onRefreshRequested(this, it)
        })

        viewModel.tickets.observe(viewLifecycleOwner) {
            onTicketsLoaded(this, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the bus subscriptions so events stop reaching this fragment once its view
        // is gone. Unlike dispose, it leaves the composite usable when initViews subscribes again.
        compositeDisposable.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ticket_list
    }

    override fun initViews(view: View) {
        // Subscriptions come before the load so the response and later events are handled.
        subscribeEvents()
        showProgress()
        viewModel.loadTickets()
        iv_back.setOnClickListener {
            onBackClicked(this, it)
        }

        btn_new_ticket.setOnClickListener {
            onNewTicketClicked(this, it)
        }
    }
}
