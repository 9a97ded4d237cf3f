/*
 * Shows a two-page sign-up pager seeded from a CustomerDetail in the arguments bundle, and sends
 * registration requests to SignUpViewModel for validation. Each RegisterRequest published on RxBus
 * is stored, a progress indicator is shown and validation starts. When validateRegister emits,
 * progress is dismissed and an SMS verification fragment opens with the stored request and the
 * response. initViews binds these observers, then builds the pager, then attaches the click and
 * segment listeners.
 */
package tr.com.cylatix.ui.signup

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_signup.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.RegisterRequest
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.navigator.transaction.AnimationType
import tr.com.cylatix.util.rxbus.RxBus

class SignUpFragment : BaseFragment() {

    override fun getAnimationType(): AnimationType? {
        return animationType
    }

    private val animationType = AnimationType.IN_UP

    /**
     * Last request taken from the bus, kept so the validation observer can pass it on; null until
     * the first request arrives.
     */
    private var registerRequest: RegisterRequest? = null

    private val viewModel: SignUpViewModel by lazy { getViewModel(SignUpViewModel::class.java) }

    private fun setupPager() {
        // Same key newInstance writes; without it customerDetail is null, tckn length counts as 0,
        // and the individual page is chosen.
        val customerDetail = arguments?.getParcelable<CustomerDetail>("customerDetailTag")
        val tckn: String? = customerDetail?.tckn
        // Only a 10-character id opens the second (corporate) tab
        val isIndividual = (tckn?.length ?: 0) != 10

        signUpPager?.let {
            it.adapter = SignUpPagerAdapter(childFragmentManager, customerDetail, isIndividual)
        }

        // Segment and page are set together so the selected button matches the visible page.
        if (isIndividual) {
            signUpTypeSegment?.check(R.id.individual)
            signUpPager?.currentItem = 0
        } else {
            signUpTypeSegment?.check(R.id.corporate)
            signUpPager?.currentItem = 1
        }
    }

    override fun initViews(view: View) {
        bindObservers()

        setupPager()

        signUpSubmit.setOnClickListener { onCloseClick(it) }
        // Attached after setupPager, so the check() calls there don't run onTypeChanged or hide
        // the keyboard.
        signUpTypeSegment.setOnCheckedChangeListener { group, checkedId -> onTypeChanged(group, checkedId) }
    }

    private fun bindObservers() {
        // Each request published while this subscription lives starts one validation;
        // compositeDisposable holds the subscription.
        compositeDisposable.add(RxBus.listen(RegisterRequest::class.java)
            .subscribe {
                showProgress()
                registerRequest = it
                viewModel.requestValidation(it)
            })
        // Tied to viewLifecycleOwner so it stops with the view; each response adds one SMS
        // fragment.
        viewModel.validateRegister.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            addFragment(SmsVerificationFragment.newRegisterInstance(registerRequest, it))
        })
    }

    private fun onCloseClick(view: View) {
        popFragment()
    }

    private fun onTypeChanged(group: RadioGroup?, checkedId: Int) {
        hideKeyboard()
        // Any other id leaves the current page unchanged.
        when (checkedId) {
            R.id.individual -> signUpPager.currentItem = 0
            R.id.corporate -> signUpPager.currentItem = 1
        }
    }

    companion object Factory {
        /**
         * A null customerDetail is allowed and stored under the key setupPager reads.
         */
        fun newInstance(customerDetail: CustomerDetail?): SignUpFragment {
            val fragment = SignUpFragment()
            val args = Bundle()
            args.putParcelable("customerDetailTag", customerDetail)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_signup
    }
}
