/*
 * Shows the payment failure screen with an optional error message. The close icon and the retry
 * button both finish the host activity and broadcast completion events on RxBus. The message
 * arrives under PaymentSuccessActivity.KEY_ERROR_MESSAGE, the same key that activity uses for its
 * intent extra, so the text passes through unchanged.
 */
package tr.com.cylatix.ui.payment

import android.os.Bundle
import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.rxbus.PaymentCompletedEvent
import tr.com.cylatix.util.rxbus.PaymentScreenClosedEvent
import tr.com.cylatix.util.rxbus.RefreshDataEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class PaymentFailFragment: BaseFragment() {

    companion object {

        fun newInstance(errorMessage: String?) = PaymentFailFragment().apply {
            arguments = Bundle().apply {
                putString(PaymentSuccessActivity.KEY_ERROR_MESSAGE, errorMessage)
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_fail

    override fun initViews(view: View) {
        view.findViewById<CKImageView>(ResourceIds.closeButton).setOnClickListener(::onCloseClick)
        view.findViewById<CKButton>(ResourceIds.paymentFailButton).setOnClickListener(::onRetryClick)
        // A null message leaves the layout's default text in place.
        arguments?.getString(PaymentSuccessActivity.KEY_ERROR_MESSAGE)?.let {
            view.findViewById<CKTextView>(ResourceIds.errorMessageText).text = it
        }
    }

    private fun onCloseClick(view: View) {
        reloadAndPublish()
    }

    /**
     * Retry does the same as close: it finishes the activity and posts the events. It does not
     * reload the payment page.
     */
    private fun onRetryClick(view: View) {
        reloadAndPublish()
    }

    private fun reloadAndPublish() {
        // Finishing is requested first. The three events are then posted in a fixed order:
        // completed, refresh, closed.
        finishActivity()
        RxBus.run {
            post(PaymentCompletedEvent())
            post(RefreshDataEvent())
            post(PaymentScreenClosedEvent())
        }
    }

}
