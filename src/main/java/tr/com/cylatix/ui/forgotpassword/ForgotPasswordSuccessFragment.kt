/*
 * Final screen of a reset, shown in place of the forms. Its done button finishes the host
 * activity, ending the whole flow.
 */
package tr.com.cylatix.ui.forgotpassword

import android.view.View
import kotlinx.android.synthetic.main.fragment_forgot_password_success.*
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseFragment

class ForgotPasswordSuccessFragment : BaseFragment() {

    private fun onDoneClick(v: View) {
        finishActivity()
    }

    override fun initViews(view: View) {
        btn_done.setOnClickListener { onDoneClick(it) }
    }

    override fun getLayoutId() = R.layout.fragment_forgot_password_success
}
