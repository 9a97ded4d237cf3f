/*
 * Shows the first step of the new-subscription flow: it posts the toolbar title, opens an external
 * application page, and watches the address view model for a lookup result. A result with no error
 * message is turned into a SubscriptionAddressRequest, and the request and response are passed to
 * InformationVerifyFragment, which the host activity adds.
 */
package tr.com.cylatix.ui.newsubscription

import android.content.Intent
import android.net.Uri
import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.request.SubscriptionAddressRequest
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.RxEvent
import tr.com.cylatix.view.CKButton

class InformationQueryFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_information_query

    /**
     * Assigned only inside the observer when a response has no error; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var subscriptionAddressRequest: SubscriptionAddressRequest

    /**
     * Created on first access, which happens when initViews calls observeAddressResponse.
     */
    private val queryViewModel by lazy { getViewModel(SubscriptionAddressViewModel::class.java) }

    companion object {
        fun createFragment(): InformationQueryFragment {
            return InformationQueryFragment()
        }
    }

    override fun initViews(view: View) {
        RxBus.post(RxEvent.ToolbarEvent(getString(R.string.new_subscription_subscriber_application)))
        observeAddressResponse()
        view.findViewById<CKButton>(ResourceIds.applicationButton).setOnClickListener {
            // The page address is built from the lowercased short name of the area stored in
            // preferences, and ACTION_VIEW hands it to a browser or another handler app.
            val areaName = AppPreferences.area?.shortName?.lowercase()
            val link = "https://www.turkiye.gov.tr/ck-$areaName-elektrik-perakende-satis-bireysel-abonelik-basvurusu"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    private fun observeAddressResponse() {
        queryViewModel.subscriptionAddressResponse.observe(viewLifecycleOwner) { response ->
            dismissProgress()
            hideKeyboard()
            // A non-blank error message stops here after progress and keyboard are already
            // cleared, so the user stays on this screen.
            if (response.errorMessage.isNullOrBlank().not()) return@observe

            subscriptionAddressRequest = SubscriptionAddressRequest(serviceNo = response.serviceNo, deviceNo = response.deviceNo, premiseId = response.premiseId)

            (activity as? BaseActivity)?.addFragment(
                InformationVerifyFragment.newInstance(
                    subscriptionAddressRequest,
                    response
                )
            )
        }
    }
}
