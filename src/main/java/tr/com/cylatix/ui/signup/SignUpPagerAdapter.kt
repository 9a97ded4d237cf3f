/*
 * Builds the two sign-up pages once, split-name first and full-name second, and returns them by
 * position. The customer detail reaches only one page, chosen by showSplitNameFilled, and the
 * other page gets null.
 */
package tr.com.cylatix.ui.signup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import tr.com.cylatix.data.model.response.CustomerDetail

class SignUpPagerAdapter(
        fm: FragmentManager,
        customerDetail: CustomerDetail?,
        showSplitNameFilled: Boolean
) : FragmentPagerAdapter(fm) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * With showSplitNameFilled false, page 0 gets null and page 1 gets the detail.
     */
    init {
        var detailForBundle: CustomerDetail? = null
        if (showSplitNameFilled) {
            detailForBundle = customerDetail
        }
        fragments.add(SplitNameFragment.newInstance(detailForBundle))

        detailForBundle = null
        if (!showSplitNameFilled) {
            detailForBundle = customerDetail
        }
        fragments.add(FullNameFragment.newInstance(detailForBundle))
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
