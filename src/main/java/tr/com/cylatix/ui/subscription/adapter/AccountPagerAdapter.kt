/*
 * Supplies the pages of a ViewPager: the enroll home page first, then one SubscriptionFragment per
 * account string, then the unenrolled-accounts page last. Returning POSITION_NONE and no saved
 * state makes every page be rebuilt after setAccounts calls notifyDataSetChanged, instead of being
 * restored.
 */
package tr.com.cylatix.ui.subscription.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import tr.com.cylatix.feature.unenrolledaccounts.UnenrolledAccountsFragment
import tr.com.cylatix.ui.enroll.EnrollHomeFragment
import tr.com.cylatix.ui.subscription.SubscriptionFragment

class AccountPagerAdapter(
    fm: FragmentManager,
    private var accounts: List<String>,
    private val changeTitle: (String?, String?)->Unit
) : FragmentStatePagerAdapter(fm) {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    override fun getCount(): Int {
        // Two fixed pages surround the accounts, e.g. 3 accounts give 5 pages and an empty list
        // gives 2.
        return accounts.size + 2
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> EnrollHomeFragment.newInstance()
            // With 3 accounts, position 4 is the unenrolled page and positions 1 to 3 map to
            // accounts[0] to accounts[2] through position - 1.
            accounts.size + 1 -> UnenrolledAccountsFragment.newInstance()
            else -> SubscriptionFragment.newInstance(accounts[position - 1], changeTitle)
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // Every page is reported as changed, so the pager recreates all fragments after an update.
        return POSITION_NONE
    }

    fun setAccounts(accountList: List<String>) {
        accounts = accountList
        notifyDataSetChanged()
    }
}
