/*
 * Final enrollment screen: closing it by either button finishes the activity and posts
 * AccountsRefreshEvent on RxBus. Its companion also holds the account id set by the read step, as
 * static state shared across the flow.
 */
package tr.com.cylatix.ui.enroll

import android.view.View
import kotlinx.android.synthetic.main.fragment_enroll_success.*
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.rxbus.AccountsRefreshEvent
import tr.com.cylatix.util.rxbus.RxBus

class EnrollSuccessFragment : BaseFragment() {

    companion object {

        /**
         * @return New instance of EnrollSuccessFragment
         */
        fun newInstance(): BaseFragment {
            return EnrollSuccessFragment()
        }

        // Account id entered on the read step
        @JvmField var accountId: String? = null

        fun getAccountId(): String? {
            return accountId
        }

        /**
         * Written by EnrollReadFragment when the read response arrives; because it lives in the
         * companion, the value outlives any single fragment.
         */
        fun setAccountId(accountId: String?) {
            this.accountId = accountId
        }
    }

    override fun getLayoutId() = R.layout.fragment_enroll_success

    override fun initViews(view: View) {
        iv_close.setOnClickListener { closeAndNotify() }

        btn_done.setOnClickListener { closeAndNotify() }
    }

    private fun closeAndNotify() {
        // The activity finishes first, then the refresh event is posted for subscribers outside
        // this flow.
        finishActivity()
        RxBus.post(AccountsRefreshEvent())
    }
}
