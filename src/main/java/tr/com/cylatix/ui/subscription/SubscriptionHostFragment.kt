/*
 * Hosts a pager of account pages in which page 0 is the add page and page i shows the account at
 * index i - 1 of AppPreferences.accounts. The header title follows the current page, both from
 * onPageSelected and from the changeTitle callback that child pages call once their detail loads.
 * RxBus events drive the pager: a refresh reloads the adapter's accounts, an index event selects a
 * page, and an account-changed event starts an unenroll. The unenroll response stores the new
 * account list and posts a refresh, which comes back to this host's own onRefreshEvent. The arrows
 * are shown or hidden from the current page and the page count.
 */
package tr.com.cylatix.ui.subscription

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.fragment_subscription_host.*
import tr.com.cylatix.R
import tr.com.cylatix.feature.unenrolledaccounts.UnenrolledAccountsFragment
import tr.com.cylatix.data.model.request.AccountLookupRequest
import tr.com.cylatix.data.model.response.UnEnrollResponse
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.enroll.EnrollSuccessFragment
import tr.com.cylatix.ui.subscription.adapter.AccountPagerAdapter
import tr.com.cylatix.util.rxbus.AccountChangedEvent
import tr.com.cylatix.util.rxbus.AccountsRefreshEvent
import tr.com.cylatix.util.rxbus.ItemIndexEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKViewPager

class SubscriptionHostFragment : BaseFragment() {

    /**
     * Assigned in initViews only when viewPager exists; onRefreshEvent reads it, so it is not
     * initialized if a refresh arrives without a pager.
     */
    lateinit var subscriptionListAdapter: AccountPagerAdapter

    private val viewModel: SubscriptionViewModel by lazy {
        getViewModel(SubscriptionViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_subscription_host

    override fun initViews(view: View) {
        subscribeEvents()
        viewPager?.let { pager ->
            val adapter = AccountPagerAdapter(childFragmentManager, AppPreferences.accounts, changeTitle)

            pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    updateArrowVisibility()
                    // The title is chosen by the type of the current page's fragment: an account
                    // page gives its loaded title, which is null until its detail arrives, the
                    // unenrolled page gives a fixed string, and any other page gives the
                    // add-installation string.
                    textViewTitle.text = when (adapter.instantiateItem(viewPager, pager.currentItem)) {
                        is SubscriptionFragment -> (adapter.instantiateItem(viewPager, pager.currentItem) as SubscriptionFragment).getTitle()
                        is UnenrolledAccountsFragment -> getString(R.string.unenrolled_accounts_title)
                        else -> getString(R.string.add_installation)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            imageViewPrevious.setOnClickListener { view -> goToPreviousPage(pager, view) }
            imageViewNext.setOnClickListener { view -> goToNextPage(pager, view) }
            imageViewBack.setOnClickListener { view -> goBackOnePage(pager, view) }

            this.subscriptionListAdapter = adapter
            pager.setAdapter(subscriptionListAdapter)
            // With N accounts there are N + 1 pages, so a limit of N keeps every page alive
            // whichever page is current.
            pager.offscreenPageLimit = AppPreferences.accounts.size
            // Page 0 is the add page, so its title is set here directly.
            if (viewPager.currentItem == 0)
                textViewTitle.text = getString(R.string.add_installation)
        }
        pageIndicator.viewPager = viewPager

        if (AppPreferences.accounts.size > 0) {
            // With at least one account, the pager opens on the first account page and not on the
            // add page.
            viewPager?.currentItem = 1
        }
        updateArrowVisibility()
    }

    fun subscribeEvents() {
        // The handlers live in the companion object, so the host is passed to each one explicitly.
        compositeDisposable.addAll(RxBus.listen(AccountsRefreshEvent::class.java).subscribe { onRefreshEvent(this, it) })
        compositeDisposable.addAll(RxBus.listen(ItemIndexEvent::class.java).subscribe { onPageSelectEvent(this, it) })
        compositeDisposable.addAll(RxBus.listen(AccountChangedEvent::class.java).subscribe { onUnEnrollEvent(this, it) })
        // The answer is taken once, so a view made again does not get it a second time.
        viewModel.unenrollResponse.observe(viewLifecycleOwner) {
            // Null is the value cleared on the next line, so it is skipped.
            it ?: return@observe
            viewModel.unenrollResponse.value = null
            onUnEnrollResponse(this, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing stops bus events from reaching handlers that touch this destroyed view.
        compositeDisposable.clear()
    }

    // Shows or hides the navigation arrows depending on the current page and the page count
    private fun updateArrowVisibility() {
        viewPager?.let {
            // Example with 4 pages: page 0 shows only next, page 1 shows next and back, page 2
            // shows next and previous, and page 3 shows only previous. With 1 page every arrow is
            // hidden, and with 2 pages, page 1 shows only back.
            if (it.adapter?.count == 1) {
                imageViewPrevious.visibility = View.GONE
                imageViewNext.visibility = View.GONE
                imageViewBack.visibility = View.GONE
            } else if (it.adapter?.count == 2 && it.currentItem == 1) {
                imageViewPrevious.visibility = View.GONE
                imageViewNext.visibility = View.GONE
                imageViewBack.visibility = View.VISIBLE
            } else if (it.currentItem == 0) {
                imageViewNext.visibility = View.VISIBLE
                imageViewPrevious.visibility = View.GONE
                imageViewBack.visibility = View.GONE
            } else if (it.currentItem == 1) {
                imageViewNext.visibility = View.VISIBLE
                imageViewPrevious.visibility = View.GONE
                imageViewBack.visibility = View.VISIBLE
            } else if (it.currentItem + 1 == it.adapter?.count) {
                imageViewNext.visibility = View.GONE
                imageViewPrevious.visibility = View.VISIBLE
                imageViewBack.visibility = View.GONE
            } else {
                imageViewNext.visibility = View.VISIBLE
                imageViewPrevious.visibility = View.VISIBLE
                imageViewBack.visibility = View.GONE
            }
        }
    }

    private fun goToPreviousPage(viewPagerAccounts: CKViewPager, view: View) {
        // No bound check is done here; the arrow is hidden on pages where there is nothing before.
        viewPagerAccounts.currentItem = viewPagerAccounts.currentItem - 1
    }

    private fun goToNextPage(viewPagerAccounts: CKViewPager, view: View) {
        viewPagerAccounts.currentItem = viewPagerAccounts.currentItem + 1
    }

    private fun goBackOnePage(viewPagerAccounts: CKViewPager, view: View) {
        // The back arrow is visible only on page 1 (the first account), so this leads to page 0,
        // the add page.
        viewPagerAccounts.currentItem = viewPagerAccounts.currentItem - 1
    }

    /**
     * Every page loads its detail, so only the title of the page on screen is shown.
     */
    private val changeTitle: (String?, String?) -> Unit = { title, id ->
        if (id == AppPreferences.accounts.getOrNull(viewPager.currentItem - 1)) textViewTitle.text = title
    }

    companion object {
        private fun onRefreshEvent(hostFragment: SubscriptionHostFragment, event: AccountsRefreshEvent) {
            // Reloads the pager from the stored accounts, which onUnEnrollResponse may just have
            // replaced.
            hostFragment.subscriptionListAdapter.setAccounts(AppPreferences.accounts)
            hostFragment.textViewInfo.visibility = View.GONE
            hostFragment.textViewInfo.visibility = View.VISIBLE
            // Reports the current page with zero offset so that the indicator matches the reloaded
            // pager.
            hostFragment.pageIndicator.onPageScrolled(hostFragment.viewPager.currentItem, 0f, 0)
            // Jumps to the account that was just enrolled, if any
            if (EnrollSuccessFragment.accountId != null) {
                if (hostFragment.viewPager != null) {
                    // If the id is not among the accounts, indexOf gives -1, so the add page at
                    // index 0 is selected.
                    hostFragment.viewPager.currentItem = AppPreferences.accounts.indexOf(EnrollSuccessFragment.accountId!!) + 1
                }
                // Cleared so that a later refresh does not jump to the same account again.
                EnrollSuccessFragment.accountId = null
            }
        }

        private fun onPageSelectEvent(hostFragment: SubscriptionHostFragment, event: ItemIndexEvent) {
            // The event's index is an account index, shifted by one past the add page.
            hostFragment.viewPager?.currentItem = event.index + 1
        }

        private fun onUnEnrollEvent(hostFragment: SubscriptionHostFragment, event: AccountChangedEvent) {
            hostFragment.showProgress()
            // The progress shown here stays until onUnEnrollResponse runs.
            hostFragment.viewModel.unEnroll(AccountLookupRequest(event.accountId))
        }

        private fun onUnEnrollResponse(hostFragment: SubscriptionHostFragment, unEnrollResponse: UnEnrollResponse) {
            hostFragment.dismissProgress()
            // The returned account list becomes the accounts and the pager reloads; the progress
            // from onUnEnrollEvent is cleared first.
            AppPreferences.accounts = unEnrollResponse.accountDetail
            // The posted event reaches this host's onRefreshEvent through the bus, which then
            // reloads the pager.
            RxBus.post(AccountsRefreshEvent())
        }
    }
}
