// Stands in for the Kotlin Android Extensions accessors of layout fragment_ticket_reply.
package kotlinx.android.synthetic.main.fragment_ticket_reply

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.view.CKEditText
import tr.com.cylatix.view.CKImageView

/**
 * Throws without a view, where Kotlin synthetics return null.
 */
val Fragment.backImageView: CKImageView get() = requireView().findViewById(R.id.backImageView)
val Fragment.listRecyclerView: RecyclerView get() = requireView().findViewById(R.id.listRecyclerView)
val Fragment.ticketReplyEditText: CKEditText get() = requireView().findViewById(R.id.ticketReplyEditText)
