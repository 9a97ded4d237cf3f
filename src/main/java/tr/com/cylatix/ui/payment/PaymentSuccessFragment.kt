/*
 * Shows the payment success screen. The close icon and the done button both call reloadAndPublish,
 * which finishes the host activity and posts the completed, refresh and screen-closed events on
 * RxBus. This uses the same closeButton id, the same three events and the same order as the
 * failure fragment.
 */
package tr.com.cylatix.ui.payment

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

class PaymentSuccessFragment: BaseFragment() {

    companion object {
        fun newInstance() = PaymentSuccessFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_success

    override fun initViews(view: View) {
        view.findViewById<CKImageView>(ResourceIds.closeButton).setOnClickListener(::onCloseClick)
        view.findViewById<CKButton>(ResourceIds.paymentSuccessButton).setOnClickListener(::onDoneClick)
    }

    private fun onCloseClick(view: View) {
        reloadAndPublish()
    }

    private fun onDoneClick(view: View) {
        reloadAndPublish()
    }

    /**
     * The finish is requested before posting, and the event order matches PaymentFailFragment's.
     */
    private fun reloadAndPublish() {
        finishActivity()
        RxBus.run {
            post(PaymentCompletedEvent())
            post(RefreshDataEvent())
            post(PaymentScreenClosedEvent())
        }
    }

}
