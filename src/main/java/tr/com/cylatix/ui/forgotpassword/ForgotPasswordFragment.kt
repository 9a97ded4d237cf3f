/*
 * Hosts the individual and corporate reset forms in a pager, switched by a segmented radio group,
 * and swaps itself for the success screen when a reset-success event arrives on the bus.
 * newInstance stores an optional page argument. initViews reads it only after the pager and the
 * tab listener are wired, so checking the corporate button runs through onTabChecked and turns the
 * pager.
 */
package tr.com.cylatix.ui.forgotpassword

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import kotlinx.android.synthetic.main.fragment_forgot_password.*
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.rxbus.PasswordResetSuccessEvent
import tr.com.cylatix.util.rxbus.RxBus

class ForgotPasswordFragment : BaseFragment() {

    companion object {
        /**
         * Only the exact string "corporate" opens on the corporate tab; null or any other value
         * leaves the pager on its first page.
         */
        fun newInstance(page: String?): ForgotPasswordFragment {
            val forgotPasswordFragment = ForgotPasswordFragment()
            val bundle = Bundle()
            bundle.putString("page", page)
            forgotPasswordFragment.arguments = bundle
            return forgotPasswordFragment
        }
    }

    // Shows the success screen once the bus reports a completed reset
    private fun subscribeToEvents() {
        compositeDisposable.add(RxBus.listen(PasswordResetSuccessEvent::class.java).subscribe { event -> onSuccessEvent(event) })
    }

    private fun onSuccessEvent(event: PasswordResetSuccessEvent) {
        replaceFragment(ForgotPasswordSuccessFragment())
    }

    /**
     * The keyboard is hidden before the page turns. Checked ids other than the two buttons leave
     * the pager where it is.
     */
    private fun onTabChecked(radioGroup: RadioGroup, checkedId: Int) {
        hideKeyboard()
        when (checkedId) {
            R.id.individual -> {
                //Individual button checked
                view_pager.setCurrentItem(0)
            }
            R.id.corporate -> {
                //Corporate button checked
                view_pager.setCurrentItem(1)
            }
        }
    }

    override fun initViews(view: View) {
        subscribeToEvents()

        view_pager.setAdapter(ForgotPasswordPagerAdapter(childFragmentManager))

        // Setting this listener before the argument check is what lets check(R.id.corporate) move
        // the pager to index 1; in the other order the button would change but the page would not.
        segmented_group.setOnCheckedChangeListener { radioGroup, checkedId -> onTabChecked(radioGroup, checkedId) }

        val args = arguments
        if (args != null) {
            val page = args.getString("page")
            // equals here is case-sensitive, so "Corporate" does not select the tab.
            if (page != null && page.equals("corporate")) {
                segmented_group.check(R.id.corporate)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_forgot_password
}
