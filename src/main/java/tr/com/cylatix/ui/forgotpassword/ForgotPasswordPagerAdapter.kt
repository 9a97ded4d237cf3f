/*
 * Supplies the two form pages: index 0 is the individual form and index 1 the corporate one,
 * matching onTabChecked's values. The fragments are built once in init, and getItem returns those
 * same instances.
 */
package tr.com.cylatix.ui.forgotpassword

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ForgotPasswordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()

    init {
        fragments.add(ForgotPasswordIndividualFragment.newInstance())
        fragments.add(ForgotPasswordCorporateFragment.newInstance())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
