// Stands in for the Kotlin Android Extensions accessors of layout fragment_ticket_list.
package kotlinx.android.synthetic.main.fragment_ticket_list

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView

/**
 * Throws without a view; Kotlin synthetics return null there and cache.
 */
val Fragment.iv_back: CKImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.ll_empty: LinearLayout get() = requireView().findViewById(R.id.ll_empty)
val Fragment.rv_tickets: RecyclerView get() = requireView().findViewById(R.id.rv_tickets)
val Fragment.btn_new_ticket: CKButton get() = requireView().findViewById(R.id.btn_new_ticket)
