/*
 * Shows one account's detail as a list page inside the host pager. The detail request goes out
 * only when both initViews has run and the page is visible, so whichever of initViews or
 * setUserVisibleHint comes second sends it. When the detail arrives, a SubscriptionAdapter is
 * built, the account's id and saId are kept, and the title listener is given the title and id. An
 * AccountSelectedEvent carrying this account's id then fetches a consumption summary, which is
 * handed to the adapter; tapping a bill opens InvoiceDetailFragment.
 */
package tr.com.cylatix.ui.subscription

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_subscription.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.AccountNumberRequest
import tr.com.cylatix.data.model.request.SubscriptionAccountRequest
import tr.com.cylatix.data.model.response.AccountDetail
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.subscription.adapter.SubscriptionAdapter
import tr.com.cylatix.util.rxbus.AccountSelectedEvent
import tr.com.cylatix.util.rxbus.RxBus

class SubscriptionFragment : BaseFragment() {

    /**
     * Null until onAccountDetailLoaded copies it from the loaded detail; it is the key matched
     * against AccountSelectedEvent.
     */
    private var id: String? = null

    private var saId: String? = null

    /**
     * True from initViews until the detail arrives; together with isViewShown it decides whether a
     * fetch is due.
     */
    private var isViewStart = false
    private var isViewShown = false

    private var title: String? = null

    private val viewModel: SubscriptionViewModel by lazy {
        getViewModel(SubscriptionViewModel::class.java)
    }

    private var subscriptionAdapter: SubscriptionAdapter? = null

    /**
     * Passed to each adapter so a bill tap pushes the invoice detail for that account and bill.
     */
    private val billClickListener: (String?, String?) -> Unit = { accountId, billId ->
        val fragment = InvoiceDetailFragment.newInstance(accountId, billId)
        addFragment(fragment)
    }

    private val fragmentContainerId by lazy { R.id.fragment_container }

    override fun getLayoutId() = R.layout.fragment_subscription

    fun getTitle() = title

    override fun initViews(view: View) {
        observeData()
        isViewStart = true
        if (isViewShown && isViewStart) {
            showProgress()
            // arguments is set only by newInstance, so a fragment created any other way fails
            // here.
            viewModel.fetchAccountDetail(AccountNumberRequest(this.arguments!!.getString(ACCOUNT_ID)))
        }
        viewModel.accountDetailResponse.observe(viewLifecycleOwner) {
            onAccountDetailLoaded(it)
        }
    }

    private fun onAccountDetailLoaded(accountDetail: AccountDetail) {
        subscriptionAdapter = SubscriptionAdapter(accountDetail, billClickListener)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = subscriptionAdapter
        title = accountDetail.title
        id = accountDetail.id
        saId = accountDetail.saId
        changeTitleListener?.invoke(this.title, id)
        // Reset so that later visibility changes, such as paging away and back, do not request the
        // detail again.
        isViewStart = false
        dismissProgress()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isViewShown = isVisibleToUser
        // The account is loaded only once the page is visible and its views are set up
        if (isViewShown && isViewStart) {
            showProgress()
            viewModel.fetchAccountDetail(AccountNumberRequest(this.arguments!!.getString(ACCOUNT_ID)))
        }
    }

    private fun observeData() {
        // Added to compositeDisposable, which onDestroyView clears, so each view only listens
        // while it exists.
        compositeDisposable.add(RxBus.listen(AccountSelectedEvent::class.java).subscribe {
            if (id.equals(it.accountId)) {
                showProgress()
                viewModel.fetchConsumptionSummary(SubscriptionAccountRequest(id, saId))
            }
        })
        viewModel.consumptionSummaryResponse.observe(viewLifecycleOwner) {
            dismissProgress()
            // If the summary arrives before the detail, the adapter is still null and the summary
            // is dropped.
            subscriptionAdapter?.setConsumptionSummary(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    companion object {

        /**
         * Kept in the companion object, so all instances share one listener and each newInstance
         * call replaces it. It stays null until the first newInstance call, e.g. after the system
         * restores a page.
         */
        private var changeTitleListener: ((String?, String?) -> Unit)? = null

        private val ACCOUNT_ID = "account.id"

        /**
         * Example: newInstance("A1", cb) stores "A1" under ACCOUNT_ID and makes cb the shared
         * listener for every instance.
         */
        fun newInstance(accountId: String, changeTitle: (String?, String?) -> Unit) =
            SubscriptionFragment().apply {
                changeTitleListener = changeTitle
                this.arguments = Bundle().apply {
                    putString(ACCOUNT_ID, accountId)
                }
            }
    }
}
