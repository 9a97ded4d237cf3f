/*
 * Shows the closing screen after a subscription is approved, taking the approval response from the
 * arguments that newInstance stores. During setup it posts a toolbar event whose close action
 * posts a SubscriptionCompletedEvent on the RxBus, and the back and pay buttons post the same
 * event. When the response carries a non-blank payment URL, the back button is hidden and the pay
 * button opens PaymentActivity with that URL before the host activity is finished.
 */
package tr.com.cylatix.ui.newsubscription

import android.os.Bundle
import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.SubscriptionApproveResponse
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.payment.PaymentActivity
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.RxEvent
import tr.com.cylatix.util.rxbus.SubscriptionCompletedEvent
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKTextView

class SubscriptionSuccessFragment : BaseFragment() {

    private var subscriptionApproveResponse: SubscriptionApproveResponse? = null

    /**
     * Given to the toolbar as its close action; it only posts the completion event and does not
     * finish the activity itself.
     */
    private val closeButtonClick = {
        RxBus.post(SubscriptionCompletedEvent())
    }

    override fun initViews(view: View) {
        RxBus.post(
            RxEvent.ToolbarEvent(
                title = getString(R.string.new_subscription_application_completed),
                close = closeButtonClick
            )
        )

        // Stays null when the arguments are missing. The message and the pay button are then left
        // as the layout defines them, and only the back listener is attached.
        subscriptionApproveResponse = arguments?.getParcelable(KEY_APPROVE_RESPONSE)

        subscriptionApproveResponse?.let { response ->
            view.findViewById<CKTextView>(R.id.tv_message).text = response.message
            // The pay button is only offered when a payment link was returned
            if (!response.paymentUrl.isNullOrBlank()) {
                view.findViewById<CKButton>(R.id.btn_back).visibility = View.GONE
                view.findViewById<CKButton>(R.id.btn_pay).visibility = View.VISIBLE

                view.findViewById<CKButton>(R.id.btn_pay).setOnClickListener {
                    onPayButtonClick(response, it)
                }
            }
        }

        view.findViewById<CKButton>(R.id.btn_back).setOnClickListener {
            onBackButtonClick(it)
        }
    }

    override fun getLayoutId() = R.layout.fragment_subscription_success

    private fun onPayButtonClick(response: SubscriptionApproveResponse, view: View) {
        // context!! throws if the fragment is no longer attached. The payment screen is started
        // before the host activity is finished.
        startActivity(PaymentActivity.createIntent(context!!, paymentUrl = response.paymentUrl))
        RxBus.post(SubscriptionCompletedEvent())
        finishActivity()
    }

    private fun onBackButtonClick(view: View) {
        finishActivity()
        RxBus.post(SubscriptionCompletedEvent())
    }

    companion object {
        private val KEY_APPROVE_RESPONSE = "key.approve.response"

        fun newInstance(subscriptionApproveResponse: SubscriptionApproveResponse) =
            SubscriptionSuccessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_APPROVE_RESPONSE, subscriptionApproveResponse)
                }
            }
    }
}
