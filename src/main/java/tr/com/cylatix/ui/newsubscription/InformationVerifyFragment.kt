/*
 * Shows the address data that InformationQueryFragment passes in and lets the user confirm it
 * before the subscription questions are loaded. newInstance packs the request and response into
 * arguments, and initViews unpacks them and fills the views. The continue button sends the request
 * to InformationVerifyViewModel. Once the questions arrive through observeQuestions,
 * SubscriptionQuestionListFragment is added with the original address response and the questions.
 */
package tr.com.cylatix.ui.newsubscription

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.request.SubscriptionAddressRequest
import tr.com.cylatix.data.model.response.SubscriptionAddressResponse
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.RxEvent
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKTextView

class InformationVerifyFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_information_verify

    companion object {
        private const val KEY_ADDRESS_REQUEST = "key.address.request"

        fun newInstance(
            subscriptionAddressRequest: SubscriptionAddressRequest,
            subscriptionAddressResponse: SubscriptionAddressResponse,
        ): InformationVerifyFragment {
            val fragment = InformationVerifyFragment()
            val bundle = Bundle()
            // The response key is a literal here and again in initViews, so both must be spelled
            // the same or the response reads back as null.
            bundle.putParcelable("key.address.response", subscriptionAddressResponse)
            bundle.putParcelable(KEY_ADDRESS_REQUEST, subscriptionAddressRequest)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both are filled from arguments in initViews and stay null when no arguments are set, and
     * then the continue button does nothing.
     */
    private var subscriptionAddressRequest: SubscriptionAddressRequest? = null
    private var subscriptionAddressResponse: SubscriptionAddressResponse? = null

    private val viewModel by lazy { getViewModel(InformationVerifyViewModel::class.java) }

    override fun initViews(view: View) {

        RxBus.post(RxEvent.ToolbarEvent(getString(R.string.new_subscription_verify_information)))

        // The observer is registered before any fetch can start, so a questions result can never
        // arrive before something is listening for it.
        observeQuestions()

        arguments?.let {
            subscriptionAddressResponse = it.getParcelable("key.address.response")
            subscriptionAddressRequest = it.getParcelable(KEY_ADDRESS_REQUEST)
            subscriptionAddressResponse?.let { response ->
                view.findViewById<CKTextView>(ResourceIds.addressText).text = response.address

                // Show the first available identifier: device, service or account number
                when {
                    // Only the first matching branch runs. For example, if deviceNo is blank and
                    // serviceNo is "12345", the title shows the service-number string and the
                    // value shows "12345". If all three are blank, both views keep their layout
                    // text.
                    response.deviceNo.isNullOrBlank().not() -> {
                        // The title lookup uses a safe call, so a layout without numberTitleText
                        // skips it. The value view below has no safe call and must exist.
                        view.findViewById<CKTextView>(ResourceIds.numberTitleText)?.text = getString(R.string.new_subscription_device_no)
                        view.findViewById<CKTextView>(ResourceIds.numberText).text = response.deviceNo
                    }
                    response.serviceNo.isNullOrBlank().not() -> {
                        view.findViewById<CKTextView>(ResourceIds.numberTitleText)?.text = getString(R.string.new_subscription_service_no)
                        view.findViewById<CKTextView>(ResourceIds.numberText).text = response.serviceNo
                    }
                    response.accountNo.isNullOrBlank().not() -> {
                        view.findViewById<CKTextView>(ResourceIds.numberTitleText)?.text = getString(R.string.new_subscription_account_no)
                        view.findViewById<CKTextView>(ResourceIds.numberText).text = response.accountNo
                    }
                }
                // The last-read row is made visible only when a date is present. Otherwise it
                // keeps the visibility set in the layout.
                response.lastReadDate?.let { date ->
                    view.findViewById<LinearLayout>(ResourceIds.lastReadDateLayout).visibility = View.VISIBLE
                    view.findViewById<CKTextView>(ResourceIds.lastReadDateText).text = date
                }
            }
        }

        view.findViewById<CKButton>(ResourceIds.continueButton).setOnClickListener {
            // Progress is shown only when a request exists. It is dismissed in observeQuestions
            // once the questions response arrives.
            subscriptionAddressRequest?.let { request ->
                showProgress()
                viewModel.fetchSubscriptionQuestions(request)
            }
        }
    }

    private fun observeQuestions() {
        viewModel.subscriptionQuestionsResponse.observe(viewLifecycleOwner) { response ->
            subscriptionAddressResponse?.let { addressResponse ->
                dismissProgress()
                // The address response from arguments travels on with the fetched questions, and
                // the next screen gets both.
                addFragment(SubscriptionQuestionListFragment.newInstance(addressResponse, response), false)
            }
        }
    }
}
