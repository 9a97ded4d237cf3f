/*
 * Fills one invoice row from a Bill and wires up its three click targets. The pay button opens
 * PaymentActivity with the bill's payment URL. A tap on the row as a whole hands the account
 * number and bill id to the callback supplied by the adapter. The account detail button posts an
 * IdEvent on RxBus. Every listener and the pay button's alpha are set again on each bind, so a
 * recycled row keeps nothing from its previous bill.
 */
package tr.com.cylatix.ui.home

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_invoice.view.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.Bill
import tr.com.cylatix.data.model.response.BillStatus
import tr.com.cylatix.ui.payment.PaymentActivity
import tr.com.cylatix.util.rxbus.IdEvent
import tr.com.cylatix.util.rxbus.RxBus

class UnpaidBillViewHolder(itemView: View, private val billClickListener: (String, String) -> Unit,) : RecyclerView.ViewHolder(itemView) {

    fun bind(unPaidBill: Bill) = with(itemView) {

        // A null, empty or whitespace-only URL dims the button to 40% opacity. It also gives the
        // button a listener that does nothing, which replaces any payment listener left from a
        // prior bind.
        if (unPaidBill.paymentUrl.isNullOrBlank()) {
            payButton.alpha = 0.4f
            payButton.setOnClickListener(::onEmptyClick)
        } else {
            payButton.alpha = 1.0f
            payButton.setOnClickListener { startPayment(unPaidBill, it) }
        }

        amountText.text = unPaidBill.amountWithCurrency

        dueDateText.run {
            text = unPaidBill.dueDate
            // OVERDUE shows the due date in the error color, other statuses in the layout's color.
            if (unPaidBill.billStatus != null && unPaidBill.billStatus.equals(BillStatus.OVERDUE)) {
                setTextColor(ContextCompat.getColor(itemView.context, R.color.c_error))
            } else {
                setTextColor(ContextCompat.getColor(itemView.context, R.color.c_secondary2))
            }
        }

        customerNameText.text = unPaidBill.accountDetail.customerName
        addressText.text = unPaidBill.accountDetail.address
        districtText.text = unPaidBill.accountDetail.district

        this.setOnClickListener { onBillClick(unPaidBill, it) }
        accountDetailButton.setOnClickListener { onAccountDetailClick(unPaidBill, it) }
    }

    private fun startPayment(bill: Bill, v: View) {
        itemView.context.startActivity(
            PaymentActivity.createIntent(itemView.context, paymentUrl = bill.paymentUrl))
    }

    // Payment is not possible without a payment URL, so the click is ignored
    private fun onEmptyClick(v: View) { }

    private fun onBillClick(bill: Bill, v: View) {
        // A null account number or id reaches the callback as an empty string, so the callback
        // always receives two non-null values.
        billClickListener.invoke(bill.accountDetail.accountNumber.orEmpty(), bill.id.orEmpty())
    }

    private fun onAccountDetailClick(bill: Bill, v: View) {
        RxBus.post(IdEvent(bill.accountDetail.accountNumber))
    }

}
