/*
 * Shows the unenrolled accounts saved in AppPreferences as a vertical list. BaseFragment gets the
 * layout from getLayoutId, and initViews reads the stored list and attaches an
 * UnenrolledAccountsAdapter with a vertical LinearLayoutManager.
 */
package tr.com.cylatix.feature.unenrolledaccounts

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.UnEnrolledAccounts
import tr.com.cylatix.feature.unenrolledaccounts.adapter.UnenrolledAccountsAdapter
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseFragment

class UnenrolledAccountsFragment: BaseFragment() {
    companion object {
        fun newInstance() = UnenrolledAccountsFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unenrolled_accounts
    }

    override fun initViews(view: View) {


        val subscriptionRecyclerView = requireView().findViewById<RecyclerView>(ResourceIds.unenrolledAccountsRecyclerView)
        val unEnrolledAccountsList = AppPreferences.unEnrolledAccounts
        // If nothing is stored, the getter returns an empty list, so the RecyclerView gets no
        // adapter or layout manager and stays blank.
        if (unEnrolledAccountsList.isNotEmpty()) {
            subscriptionRecyclerView.adapter =
                UnenrolledAccountsAdapter(unEnrolledAccountsList as ArrayList<UnEnrolledAccounts>)
            subscriptionRecyclerView.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        }
    }
}
