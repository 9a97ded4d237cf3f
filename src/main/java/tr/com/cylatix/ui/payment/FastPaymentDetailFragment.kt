/*
 * Lists the bills that a fast payment lookup returned for one account, with one clickable row per
 * bill in the bills container. The first response and the account id come from the arguments
 * written by newInstance, and initViews draws them once. After that, a PaymentScreenClosedEvent on
 * the RxBus makes FastPaymentViewModel fetch again for the same account id, and its live data
 * result redraws either the rows or the empty-state message. Tapping a row pushes
 * InvoiceDetailFragment for that account and bill, retry pops this fragment, and close finishes
 * the activity.
 */
package tr.com.cylatix.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.AccountIdRequest
import tr.com.cylatix.data.model.response.Bill
import tr.com.cylatix.data.model.response.BillStatus
import tr.com.cylatix.data.model.response.FastPaymentResponse
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.subscription.InvoiceDetailFragment
import tr.com.cylatix.util.rxbus.PaymentScreenClosedEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextView

class FastPaymentDetailFragment : BaseFragment() {

    private var fastPaymentResponse: FastPaymentResponse? = null
    private var accountId: String? = null
    /**
     * Created on first use, which is the observeViewModel call at the start of initViews.
     */
    private val viewModel by lazy {
        getViewModel(FastPaymentViewModel::class.java)
    }

    override fun initViews(view: View) {

        observeViewModel()

        view.findViewById<CKImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        view.findViewById<CKTextView>(R.id.tv_retry).setOnClickListener { onRetryClick(it) }

        // Without arguments both fields stay null, so nothing is drawn and the account id field is
        // set to empty text.
        arguments?.let { bundle ->

            setFastPaymentResponse(bundle.getParcelable(KEY_FAST_PAYMENT_RESPONSE))
            setAccountId(bundle.getString(KEY_ACCOUNT_ID))
        }

        fastPaymentResponse?.let { response ->

            val payment = response.response
            // A response without an inner payment object shows no address, name, rows or message.
            if (payment != null) {
                view.findViewById<CKTextView>(R.id.tv_address).text = payment.address
                view.findViewById<CKTextView>(R.id.tv_full_name).text = payment.displayName

                payment.bills.let { bills ->
                    if (!bills.isNullOrEmpty()) {
                        showBills(bills)
                    } else {
                        view.findViewById<LinearLayout>(R.id.ll_bills).visibility = View.GONE
                        view.findViewById<CKTextView>(R.id.tv_message).visibility = View.VISIBLE
                        view.findViewById<CKTextView>(R.id.tv_message).text = payment.message
                    }
                }
            }

        }

        view.findViewById<CKTextInputEditText>(R.id.et_account_id).setText(accountId)

    }

    private fun observeViewModel() {

        // The RxBus subscription is added to compositeDisposable, so it is released together with
        // the fragment's other subscriptions.
        compositeDisposable.add(RxBus.listen(PaymentScreenClosedEvent::class.java).subscribe {
            onReloadEvent(
                it
            )
        })

        viewModel.getFastPaymentResult().observe(viewLifecycleOwner, { response ->
            onFastPaymentLoaded(response)
        })
    }

    private fun onReloadEvent(event: PaymentScreenClosedEvent?) {
        // Fetches again with the account id read from the arguments; the event's content is not
        // used.
        viewModel.fetchFastPayment(AccountIdRequest(accountId))
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    private fun onRetryClick(view: View) {
        popFragment()
    }

    private fun onFastPaymentLoaded(response: FastPaymentResponse) {

        // Unlike initViews, this reads response.response with no null check, so every loaded
        // response must carry the inner object.
        val bills = response.response.bills
        if (bills.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_bills).visibility = View.GONE
            requireView().findViewById<CKTextView>(R.id.tv_message).visibility = View.VISIBLE
            requireView().findViewById<CKTextView>(R.id.tv_message).text = response.response.message

        } else {
            // isNullOrEmpty has already ruled out null, so the !! cannot throw here.
            showBills(bills!!)
        }

    }

    fun setAccountId(accountId: String?) {
        this.accountId = accountId
    }

    fun setFastPaymentResponse(fastPaymentResponse: FastPaymentResponse?) {
        this.fastPaymentResponse = fastPaymentResponse
    }

    override fun getLayoutId() = R.layout.fragment_fast_payment_detail


    fun showBills(bills: List<Bill>) {

        // The container is cleared first so that a reload replaces the earlier rows rather than
        // adding to them.
        requireView().findViewById<LinearLayout>(R.id.ll_bills).removeAllViews()
        val inflater = LayoutInflater.from(requireContext())


        for (i in bills.indices) {

            val bill = bills[i]

            // Inflated without a parent, so the row XML's root layout attributes are dropped and
            // the container supplies default layout params on addView.
            val rowView = inflater.inflate(R.layout.item_bill_row, null, false)

            // The click listener is set only while the fragment has a context.
            context?.let { ctx ->
                rowView.setOnClickListener { onBillClick(bill, it) }
            }

            // Row styling: unpaid and overdue bills are highlighted, any other status shows a check mark
            var amountColor = R.color.c_secondary
            var amountBackground = R.color.white
            var statusIcon = R.drawable.ic_check
            // The display date goes into the due date field, while billDate is shown in the bill
            // date field.
            val dueDate = bill.displayDate
            var dateColor = R.color.c_error
            // Example: an OVERDUE bill gets the error rectangle, the outdated invoice icon and the
            // error amount color, and its date keeps the default error color. A status outside
            // both branches keeps the white background, the check icon and the secondary amount
            // color, and its date turns primary.
            when (bill.billStatus) {
                BillStatus.UNPAID -> {
                    amountBackground = R.drawable.rectangle_shape_primary
                    statusIcon = R.drawable.ic_invoice
                    amountColor = R.color.c_primary
                    dateColor = R.color.c_primary
                }
                BillStatus.OVERDUE -> {
                    amountBackground = R.drawable.rectangle_shape_error
                    statusIcon = R.drawable.ic_invoice_outdated
                    amountColor = R.color.c_error
                }
                else -> {
                    dateColor = R.color.c_primary
                }
            }

            rowView.findViewById<TextView>(R.id.tv_amount)
                .setTextColor(ContextCompat.getColor(rowView.context, amountColor))
            // setBackgroundResource accepts both the plain white color and the shape drawables
            // chosen above.
            rowView.findViewById<TextView>(R.id.tv_amount).setBackgroundResource(amountBackground)
            rowView.findViewById<ImageView>(R.id.iv_bill_status).setBackgroundResource(statusIcon)
            rowView.findViewById<TextView>(R.id.tv_bill_date)
                .setTextColor(ContextCompat.getColor(rowView.context, dateColor))

            rowView.findViewById<TextView>(R.id.tv_bill_date).setText(bill.billDate)
            rowView.findViewById<TextView>(R.id.tv_due_date).setText(dueDate)
            rowView.findViewById<TextView>(R.id.tv_amount).setText(bill.amountWithCurrency)
            requireView().findViewById<LinearLayout>(R.id.ll_bills).addView(rowView)
        }
    }

    private fun onBillClick(bill: Bill, view: View) {

        // Opens the invoice detail with this screen's account id and the tapped bill's id.
        addFragment(
            InvoiceDetailFragment.newInstance(
                accountId,
                bill.id
            ), true
        )
    }

    companion object {
        private val KEY_ACCOUNT_ID = "key.account_id"

        private val KEY_FAST_PAYMENT_RESPONSE = "key.fast.payment.response"

        /**
         * Both values go into the arguments bundle so they survive fragment recreation, and
         * initViews reads them back with the same keys.
         */
        fun newInstance(accountId: String, fastPaymentResponse: FastPaymentResponse) =
            FastPaymentDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        KEY_FAST_PAYMENT_RESPONSE,
                        fastPaymentResponse
                    )
                    putString(KEY_ACCOUNT_ID, accountId)
                }
            }
    }
}
