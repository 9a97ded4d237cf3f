/*
 * Shows the campaign list and opens a detail screen when a row is tapped. initViews subscribes to
 * campaign events and to the view model's LiveData, shows progress and then asks the view model to
 * load. When the response arrives, the list is built and the progress is dismissed. Row taps reach
 * this fragment only through RxBus CampaignEvents, and each event adds a detail fragment.
 */
package tr.com.cylatix.ui.campaign

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.CampaignResponse
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.navigator.transaction.AnimationType
import tr.com.cylatix.util.rxbus.CampaignEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKImageView

class CampaignListFragment : BaseFragment() {

    private val animationType = AnimationType.IN_UP

    private val viewModel by lazy {
        getViewModel(CampaignViewModel::class.java)
    }

    override fun getAnimationType(): AnimationType = animationType

    override fun getLayoutId(): Int = R.layout.fragment_campaign_list

    override fun initViews(view: View) {
        observeData()
        showProgress()
        viewModel.loadCampaigns()

        requireView().findViewById<CKImageView>(ResourceIds.iv_close)
            .setOnClickListener(::finishOnClick)
    }

    private fun observeData() {
        // Any CampaignEvent posted while subscribed opens a detail fragment over this list; the
        // subscription is kept in compositeDisposable.
        compositeDisposable.add(RxBus.listen(CampaignEvent::class.java).subscribe {
            openCampaignDetail(it)
        })

        // Bound to viewLifecycleOwner, so updates stop once this fragment's view is destroyed.
        viewModel.campaignResponse.observe(viewLifecycleOwner, Observer {
            showCampaigns(it)
        })
    }

    private fun openCampaignDetail(campaignEvent: CampaignEvent) {
        addFragment(CampaignDetailFragment.newInstance(campaignEvent.campaignItem), true)
    }

    private fun showCampaigns(response: CampaignResponse) {
        requireView().findViewById<RecyclerView>(ResourceIds.rv_campaigns).apply {
            // A new adapter is created for each response, replacing the whole list rather than
            // updating it.
            adapter = CampaignListAdapter(view!!.context, response.campaigns)
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }

        dismissProgress()
    }

    private fun finishOnClick(view: View) {
        activity?.finish()
    }

    companion object {
        fun newInstance(): CampaignListFragment = CampaignListFragment()
    }

}
