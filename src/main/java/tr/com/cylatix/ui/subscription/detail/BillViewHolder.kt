/*
 * Renders one bill row: the bill's status picks the amount colour and background, the icon and the
 * date colour, and a row click reports the bill's account id and bill id through the constructor
 * callback. Bind the holder again for each bill shown, because bind also replaces the row's click
 * listener. The title comes from displayDate and the date text from billDate.
 */
package tr.com.cylatix.ui.subscription.detail

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.Bill
import tr.com.cylatix.data.model.response.BillStatus
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class BillViewHolder(
    itemView: View,
    private val billClickListener: (accountId: String?, billId: String?) -> Unit
) : RecyclerView.ViewHolder(itemView)
{

    private fun onBillClicked(bill: Bill?) {
        // Either id is null when the bill or its account detail is null, and the callback gets
        // that null unchanged.
        billClickListener(bill?.accountDetail?.id, bill?.id)
    }

    fun bind(bill: Bill?) {
        var title = bill?.displayDate
        // These defaults survive only where a branch leaves them. OVERDUE keeps the error amount
        // colour. The else branch keeps the primary date colour.
        var amountColor = R.color.c_error
        var backgroundBillStatus: Int
        var iconId: Int
        var dateColor = R.color.c_primary
        // A null bill, a null status and any status other than UNPAID or OVERDUE all take the else
        // branch. That branch shows a check icon and a white background.
        when(bill?.billStatus) {
            BillStatus.UNPAID -> {
                backgroundBillStatus = R.drawable.rectangle_shape_primary
                iconId = R.drawable.ic_invoice
                dateColor = R.color.c_primary
                amountColor = R.color.c_primary
            }
            BillStatus.OVERDUE -> {
                backgroundBillStatus = R.drawable.rectangle_shape_error
                iconId = R.drawable.ic_invoice_outdated
                dateColor = R.color.c_error
            }
            else -> {
                // This is a colour resource, not a drawable, and setBackgroundResource accepts
                // either.
                backgroundBillStatus = R.color.white
                iconId = R.drawable.ic_check
                amountColor = R.color.c_secondary
            }
        }
        itemView.findViewById<CKTextView>(ResourceIds.textAmount).setTextColor(
            ContextCompat.getColor(
                itemView.context,
                amountColor
            )
        )
        itemView.findViewById<CKTextView>(ResourceIds.textAmount).setBackgroundResource(backgroundBillStatus)
        itemView.findViewById<CKImageView>(ResourceIds.imageBillIcon).setBackgroundResource(iconId)
        itemView.findViewById<CKTextView>(ResourceIds.textBillDate).setTextColor(
            ContextCompat.getColor(
                itemView.context,
                dateColor
            )
        )
        itemView.findViewById<CKTextView>(ResourceIds.textBillDate).text = bill?.billDate
        itemView.findViewById<CKTextView>(ResourceIds.textBillTitle).text = title
        itemView.findViewById<CKTextView>(ResourceIds.textAmount).text = bill?.amountWithCurrency
        // The listener captures this bill, so a recycled holder reports the bill from its latest
        // bind.
        itemView.setOnClickListener {
            onBillClicked(bill)
        }
    }

}
