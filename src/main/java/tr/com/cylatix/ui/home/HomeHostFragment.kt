/*
 * Runs the home tab, which shows either a login form with individual and corporate tabs or, after
 * login, a horizontally paged invoice or dashboard list with the customer's name. initViews wires
 * the forms, menu rows, event subscriptions and list adapter, then updateHomeLayout picks a layout
 * from AppPreferences.isLoggedIn(). The login button validates the form, builds a LoginRequest and
 * calls the shared view model. A LoginResponse arriving on RxBus is saved to AppPreferences, then
 * drives bindCustomerDashboard and the slide-in animation. Shared state lives in AppPreferences,
 * CylaTixApp.preferenceStore and the view tree, and the tab selection flag decides which form
 * every step reads.
 */
package tr.com.cylatix.ui.home

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.branotra.endpoint.menu.EndPointActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tr.com.cylatix.BuildConfig
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.helper.display.DisplayUtil
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.data.model.BuildType
import tr.com.cylatix.data.model.request.LoginRequest
import tr.com.cylatix.data.model.response.DashboardDisplayType
import tr.com.cylatix.data.model.response.LoginResponse
import tr.com.cylatix.data.model.response.PersonIdType
import tr.com.cylatix.ui.account.CustomerDetailFragment
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.forgotpassword.ForgotPasswordActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.main.MainViewModel
import tr.com.cylatix.ui.signup.SignUpFragment
import tr.com.cylatix.ui.subscription.InvoiceDetailFragment
import tr.com.cylatix.util.decoration.CenteredItemDecoration
import tr.com.cylatix.util.decoration.IconResolver
import tr.com.cylatix.util.extension.setAfterTextChanged
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.AddAccountEvent
import tr.com.cylatix.util.rxbus.IdEvent
import tr.com.cylatix.util.rxbus.ItemIndexEvent
import tr.com.cylatix.util.rxbus.LogoutEvent
import tr.com.cylatix.util.rxbus.RefreshDataEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout
import tr.com.cylatix.view.CKTextView

// User Home Fragment
class HomeHostFragment : BaseFragment() {
    /**
     * Scoped to the hosting MainActivity, so login and initialization results come from the
     * activity's model; the cast requires the host to be a MainActivity.
     */
    private val viewModel: MainViewModel by lazy { getActivityViewModel(activity as MainActivity, MainViewModel::class.java) }
    /**
     * Nullable because it is created only in initViews; every use goes through a safe call, so
     * updates made while it is null are skipped.
     */
    private var homeInvoiceListAdapter : HomeInvoiceListAdapter? = null
    /**
     * Used as an off-screen x offset: the invoice list waits at +screenWidth before login, and the
     * login form slides to -screenWidth after it.
     */
    private val screenWidth by lazy { DisplayUtil.screenWidth(context).toFloat() }

    override fun getLayoutId(): Int = R.layout.fragment_home_host

    /**
     * The adapter is created before updateHomeLayout runs, because bindCustomerDashboard pushes
     * bills or the dashboard into it.
     */
    override fun initViews(view: View) {
        setupLoginForms()
        val inflater = LayoutInflater.from(context)
        addMenuItems(inflater)
        subscribeToEvents()
        homeInvoiceListAdapter = HomeInvoiceListAdapter(view.context, billClickListener)
        view.findViewById<RecyclerView>(ResourceIds.recyclerview_invoice).apply {
            this.adapter = homeInvoiceListAdapter
            this.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // The snap helper makes each swipe settle on exactly one item, and the decoration
            // keeps that item centred.
            this.addItemDecoration(CenteredItemDecoration(activity))
        }.also { PagerSnapHelper().attachToRecyclerView(it) }

        // On staging builds only, tapping the logo opens the endpoint screen and the version label
        // is shown.
        if (BuildConfig.BUILD_TYPE == BuildType.staging.name) {
            view.findViewById<CKImageView>(ResourceIds.iv_logo).setOnClickListener {
                startActivity(EndPointActivity.newIntent(context))
            }
            view.findViewById<CKTextView>(ResourceIds.tv_version).apply {
                visibility = View.VISIBLE
                text = viewModel.appVersionLabel
            }
        }
        // The logo of the stored area wins; when the area or its logo is null, the default
        // drawable is used.
        val logo = AppPreferences.area?.logo ?: R.drawable.logo_bogazici
        view.findViewById<CKImageView?>(ResourceIds.iv_logo)?.setImageResource(logo)

        updateHomeLayout()
    }

    /**
     * When logged in, the logo offset and the name alpha are set directly to the end values of
     * animateLoggedInLayout, with no animation. When logged out, the list is parked at x =
     * screenWidth so a later login can slide it in to 0, and the form is reset and prefilled.
     */
    private fun updateHomeLayout() {
        if (AppPreferences.isLoggedIn()) {
            bindCustomerDashboard()
            requireView().findViewById<CKImageView>(ResourceIds.iv_logo).apply {
                // Not laid out yet: shift the logo once its position is known
                if (left == 0)
                    // The post delays the read of left until after layout. The value -left + 24dp
                    // moves the logo's left edge to 24dp from the parent; for example, left =
                    // 300px with 24dp = 72px gives a translationX of -228px.
                    this.post { this.translationX = -left.toFloat() + DisplayUtil.dpToPx(24) }
            }
            requireView().findViewById<CKTextView>(ResourceIds.tv_customer_name).apply { alpha = 1.0f }
            requireView().findViewById<View>(ResourceIds.rl_login).apply { visibility = View.GONE }
            return
        }
        requireView().findViewById<RecyclerView?>(ResourceIds.recyclerview_invoice)?.x = screenWidth
        requireView().findViewById<View?>(ResourceIds.rl_login)?.apply { visibility = View.VISIBLE }
        // Animates the form back to x 0, the logo back to no offset and the name to transparent,
        // undoing the logged-in positions.
        resetLoginLayout()
        fillSavedCredentials()

        // The list stays hidden until bindCustomerDashboard makes it visible again.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerview_invoice).apply {
            visibility = View.GONE
        }
    }

    /**
     * The positive button switches to tab index 2 and then pushes the customer detail screen over
     * it.
     */
    private fun showCustomerUpdateDialog() {
        AlertUtils.createMessageBuilder(context!!, false, context!!.getString(R.string.customer_update_warning))
                .setPositiveButton(context?.getString(R.string.alert_positive_text)) { _, _ ->
                    (activity as MainActivity).switchTab(2)
                    addFragment(CustomerDetailFragment.newInstance())
                }
                .show()
    }

    /**
     * Listeners are wired only if the user is logged out when the view is set up. The selected
     * flag on the individual tab is what the login click, validateLoginInput and the LoginResponse
     * handler read to tell which form is active.
     */
    private fun setupLoginForms() {
        if (AppPreferences.isLoggedIn())
            return
        requireView().findViewById<CKTextView>(ResourceIds.tv_individual_tab).isSelected = true
        requireView().findViewById<CKTextView>(ResourceIds.tv_forgot_password).setOnClickListener { startActivity(ForgotPasswordActivity.createIntent(requireContext())) }
        requireView().findViewById<CKTextView>(ResourceIds.tv_corporate_forgot_password).setOnClickListener { startActivity(ForgotPasswordActivity.createIntent(requireContext(), "corporate")) }
        // Both eye icons share togglePasswordVisibility, each with its own icon and password
        // field.
        requireView().findViewById<CKImageView>(ResourceIds.iv_view_password).setOnClickListener {
            val lockIv = requireView().findViewById<CKImageView>(ResourceIds.iv_view_password)
            val pwd = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_password)
            togglePasswordVisibility(lockIv, pwd)
        }
        requireView().findViewById<CKImageView>(ResourceIds.iv_corporate_view_password).setOnClickListener {
            val lockIv = requireView().findViewById<CKImageView>(ResourceIds.iv_corporate_view_password)
            val pwd = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_corporate_password)
            togglePasswordVisibility(lockIv, pwd)
        }
        // While a password field is empty, its forgot-password link shows in place of the eye
        // icon.
        requireView().findViewById<CKTextInputEditText>(ResourceIds.et_password).setAfterTextChanged {
            val lockIv = requireView().findViewById<CKImageView>(ResourceIds.iv_view_password)
            val hintTv = requireView().findViewById<CKTextView>(ResourceIds.tv_forgot_password)
            updatePasswordHint(it, lockIv, hintTv)
        }
        requireView().findViewById<CKTextInputEditText>(ResourceIds.et_corporate_password).setAfterTextChanged {
            val lockIv = requireView().findViewById<CKImageView>(ResourceIds.iv_corporate_view_password)
            val hintTv = requireView().findViewById<CKTextView>(ResourceIds.tv_corporate_forgot_password)
            updatePasswordHint(it, lockIv, hintTv)
        }

        // The two tab handlers set the forms' visibility and the tabs' selected flags as opposite
        // pairs, so exactly one form and one tab are active.
        requireView().findViewById<CKTextView>(ResourceIds.tv_corporate_tab).setOnClickListener {
            requireView().findViewById<LinearLayout>(ResourceIds.ll_corporate_form).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.ll_individual_form).visibility = View.GONE
            requireView().findViewById<CKTextView>(ResourceIds.tv_corporate_tab).isSelected = true
            requireView().findViewById<CKTextView>(ResourceIds.tv_individual_tab).isSelected = false
        }
        requireView().findViewById<CKTextView>(ResourceIds.tv_individual_tab).setOnClickListener {
            requireView().findViewById<LinearLayout>(ResourceIds.ll_corporate_form).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ResourceIds.ll_individual_form).visibility = View.VISIBLE
            requireView().findViewById<CKTextView>(ResourceIds.tv_corporate_tab).isSelected = false
            requireView().findViewById<CKTextView>(ResourceIds.tv_individual_tab).isSelected = true
        }
        requireView().findViewById<CKTextView>(ResourceIds.tv_sign_up).setOnClickListener {
            hideKeyboard()
            addFragment(SignUpFragment())
        }

        // Nothing is sent unless validation passes. The progress indicator shown here is dismissed
        // by the LoginResponse handler.
        requireView().findViewById<CKButton>(ResourceIds.btn_login).setOnClickListener {
            if (validateLoginInput()) {
                val identityNumber: String
                val password: String
                val customerClass: String

                if (requireView().findViewById<CKTextView>(ResourceIds.tv_individual_tab).isSelected) {
                    identityNumber = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_id_number).text.toString()
                    password = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_password).text.toString()
                    customerClass = PersonIdType.TCKN.customerClass
                } else {
                    identityNumber = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_tax_number).text.toString()
                    password = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_corporate_password).text.toString()
                    customerClass = PersonIdType.VKN.customerClass
                }
                // The id type comes from length alone, while customerClass follows the tab. For
                // example, an 11-character number gives TCKN, and a 10-digit tax number or any
                // other length gives VKN.
                val personIdType = if (identityNumber.length == 11) PersonIdType.TCKN else PersonIdType.VKN

                val loginRequest = LoginRequest.Builder()
                        .setPersonIdType(personIdType.toString())
                        .setPersonIdNumber(identityNumber)
                        .setPassword(password)
                        .setCustomerClass(customerClass)
                        .build()

                hideKeyboard()
                showProgress()
                viewModel.login(loginRequest)
            }
        }
    }

    /**
     * Appends one row per stored menu item to ll_menu; existing children are not removed first.
     */
    @SuppressLint("InflateParams")
    private fun addMenuItems(inflater: LayoutInflater) {
        AppPreferences.menuItems.forEach {
            val item = inflater.inflate(R.layout.item_menu, null, false) as RelativeLayout
            item.findViewById<TextView>(R.id.tv_name).text = it.name
            item.findViewById<ImageView>(R.id.iv_icon).setImageResource(IconResolver.getIconRes(it.icon))
            item.setOnClickListener { _ ->
                val intent = DeepLinkRouter.resolveDeepLink(activity as BaseActivity, Uri.parse(it.url))
                if (intent != null)
                    startActivity(intent)
            }
            requireView().findViewById<LinearLayout>(ResourceIds.ll_menu).addView(item)
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeToEvents() {
        // An AddAccountEvent switches to tab 1.
        compositeDisposable.addAll(RxBus
                .listen(AddAccountEvent::class.java)
                .subscribe { switchTab(1) })

        // A refresh shows progress and re-runs initialization; the init observer below dismisses
        // the progress when the result arrives.
        compositeDisposable.addAll(RxBus
                .listen(RefreshDataEvent::class.java)
                .subscribe {
                    showProgress()
                    viewModel.initialization()
                })

        // Tied to the view lifecycle. The response is stored before it is read. A restart request
        // triggers restartApp, but the dashboard is still processed afterwards. With BILL_EXIST,
        // unpaidBills must be non-null, because !! throws otherwise.
        viewModel.init.observe(viewLifecycleOwner, { response ->
            dismissProgress()
            AppPreferences.saveInitializationResponse(response)

            if (response.restartRequest != null) {
                restartApp()
            }

            response?.dashboard?.dashboardDisplayType?.let {
                when (it) {
                    DashboardDisplayType.BILL_EXIST -> {
                        homeInvoiceListAdapter?.updateBills(response.unpaidBills!!)
                    }
                    else -> {
                        homeInvoiceListAdapter?.showDashboard(response.dashboard)
                    }
                }
            }
        })

        // A logout wipes AppPreferences and restarts the app, and the handler runs on the main
        // thread.
        compositeDisposable.addAll(RxBus.listen(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe{
                    AppPreferences.clear()
                    restartApp()
                }
        )

        // Switches to tab 1, then posts the account's position in AppPreferences.accounts; indexOf
        // gives -1 if the id is not there.
        compositeDisposable.addAll(RxBus.listen(IdEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    switchTab(1)
                    RxBus.post(ItemIndexEvent(AppPreferences.accounts.indexOf(it.id)))
                }
        )

        // The response is saved first, so bindCustomerDashboard reads the fresh customer and
        // dashboard from AppPreferences.
        compositeDisposable.addAll(RxBus.listen(LoginResponse::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AppPreferences.saveLoginResponse(it)
                    dismissProgress()
                    // A blank individual id falls back to saving the tax number
                    if (requireView().findViewById<CKTextView>(ResourceIds.tv_individual_tab).isSelected &&
                            requireView().findViewById<CKTextInputEditText>(ResourceIds.et_id_number).getTextTrimmed().isNotBlank()) {
                        CylaTixApp.preferenceStore.savedTckn = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_id_number).getTextTrimmed()
                    } else if (requireView().findViewById<CKTextInputEditText>(ResourceIds.et_tax_number).getTextTrimmed().isNotBlank()) {
                        CylaTixApp.preferenceStore.savedVkn = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_tax_number).getTextTrimmed()
                    }
                    (activity as MainActivity).animateBottomNavigation()
                    bindCustomerDashboard()
                    animateLoggedInLayout()
                    // The fields are cleared last because the branch above still reads their text.
                    clearLoginFields()
                })
    }

    /**
     * Reads only cached AppPreferences, not the network. A display name longer than 24 characters
     * drops the text size to 14f; for example, a 30-character name is shrunk. Shorter names never
     * restore the original size.
     */
    private fun bindCustomerDashboard() {
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerview_invoice).apply { visibility = View.VISIBLE }
        AppPreferences.customer?.displayName?.let {
            requireView().findViewById<CKTextView>(ResourceIds.tv_customer_name).apply {
                text = it
                if (it.length > 24)
                    textSize = 14f
            }
        }

        AppPreferences.dashboard?.dashboardDisplayType?.let {
            when (it) {
                DashboardDisplayType.BILL_EXIST -> {
                    homeInvoiceListAdapter?.updateBills(AppPreferences.bills)
                }
                else -> {
                    // Any display type other than BILL_EXIST is handed to the adapter as a
                    // dashboard.
                    homeInvoiceListAdapter?.showDashboard(AppPreferences.dashboard!!)
                }
            }
        }

        // The flag is nullable, so a null value is treated like false and no dialog appears.
        if (AppPreferences.kvkkRequired == true) {
            showCustomerUpdateDialog()
        }
    }

    /**
     * Passed into the adapter; tapping a bill pushes its detail screen using the account and bill
     * ids.
     */
    private val billClickListener: (accountId: String, billId: String) -> Unit = { accountId: String, billId: String ->
        addFragment(InvoiceDetailFragment.newInstance(accountId, billId))
    }

    /**
     * Four 300 ms accelerating animations start in parallel. The list slides from the screenWidth
     * it was parked at to x 0, the form leaves to -screenWidth, the logo reaches the same offset
     * updateHomeLayout uses, and the name fades in.
     */
    private fun animateLoggedInLayout() {
        val destinationSuccess = 0f
        val destinationForm = -screenWidth
        // Read once before animating, from the logo's laid-out left edge with no translation
        // applied.
        val logoTranslationX = -requireView().findViewById<CKImageView>(ResourceIds.iv_logo).left.toFloat() + DisplayUtil.dpToPx(24)

        requireView().findViewById<RecyclerView>(ResourceIds.recyclerview_invoice).let {
            val animator = ObjectAnimator.ofFloat(it, "x", destinationSuccess)
            animator.duration = 300
            animator.interpolator = AccelerateInterpolator()
            animator.start()
        }
        requireView().findViewById<View>(ResourceIds.rl_login).let {
            val animator = ObjectAnimator.ofFloat(it, "x", destinationForm)
            animator.duration = 300
            animator.interpolator = AccelerateInterpolator()
            animator.start()
        }
        requireView().findViewById<CKImageView>(ResourceIds.iv_logo).let {
            val animator = ObjectAnimator.ofFloat(it, "translationX", logoTranslationX)
            animator.duration = 300
            animator.interpolator = AccelerateInterpolator()
            animator.start()
        }
        requireView().findViewById<CKTextView>(ResourceIds.tv_customer_name).let {
            val animator = ObjectAnimator.ofFloat(it, "alpha", 1f)
            animator.duration = 300
            animator.interpolator = AccelerateInterpolator()
            animator.start()
        }
    }

    /**
     * Each property returns to its logged-out value with the same 300 ms accelerating timing used
     * when logging in.
     */
    private fun resetLoginLayout() {
        ObjectAnimator.ofFloat(requireView().findViewById<View>(ResourceIds.rl_login), "x", 0f).apply { duration = 300; interpolator = AccelerateInterpolator() }.start()
        ObjectAnimator.ofFloat(requireView().findViewById<CKImageView>(ResourceIds.iv_logo), "translationX", 0f).apply { duration = 300; interpolator = AccelerateInterpolator() }.start()
        ObjectAnimator.ofFloat(requireView().findViewById<CKTextView>(ResourceIds.tv_customer_name), "alpha", 0f).apply { duration = 300; interpolator = AccelerateInterpolator() }.start()
    }

    /**
     * Only the identity and tax numbers are prefilled, and only when the stored value is not
     * blank; passwords are never stored here.
     */
    private fun fillSavedCredentials() {
        CylaTixApp.preferenceStore.savedTckn.let {
            if (it.isNotBlank()) {
                requireView().findViewById<CKTextInputEditText>(ResourceIds.et_id_number).setText(it)
            }
        }

        CylaTixApp.preferenceStore.savedVkn.let {
            if (it.isNotBlank()) {
                requireView().findViewById<CKTextInputEditText>(ResourceIds.et_tax_number).setText(it)
            }
        }
    }

    /**
     * A null transformation means the password is shown in plain text. Each call flips between
     * masked and plain and swaps the eye icon, then puts the cursor at the end of the text.
     */
    private fun togglePasswordVisibility(lockIv: ImageView, pwd: EditText) {
        if (pwd.transformationMethod == null) {
            pwd.transformationMethod = PasswordTransformationMethod()
            lockIv.setImageResource(R.drawable.ic_view_grey)
        } else {
            pwd.transformationMethod = null
            lockIv.setImageResource(R.drawable.ic_view)
        }
        pwd.setSelection(pwd.text.toString().length)
    }

    /**
     * Empty text shows the forgot-password link and hides the eye icon; any text does the reverse.
     */
    private fun updatePasswordHint(text: String, lockIv: ImageView, hintTv: TextView) {
        hintTv.visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
        lockIv.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The id result is computed before the password check and combined afterwards, so both
     * validators always run and both fields can show errors at once. The individual form uses the
     * user icon and TCKN rules, and the corporate form uses the company icon and VKN rules.
     */
    private fun validateLoginInput(): Boolean {
        val lockDrawable = R.drawable.ic_lock_selector

        return if (requireView().findViewById<CKTextView>(ResourceIds.tv_individual_tab).isSelected) {
            val validTckn = FormValidator.validatePersonIdByType(requireView().findViewById<CKTextInputEditText>(ResourceIds.et_id_number),
                    requireView().findViewById<CKTextInputLayout>(ResourceIds.til_id_number),
                    R.drawable.ic_user_selector, PersonIdType.TCKN)

            FormValidator.validatePassword(requireView().findViewById<CKTextInputEditText>(ResourceIds.et_password),
                    requireView().findViewById<CKTextInputLayout>(ResourceIds.til_password), false, lockDrawable) && validTckn
        } else {
            val validVkn = FormValidator.validatePersonIdByType(requireView().findViewById<CKTextInputEditText>(ResourceIds.et_tax_number),
                    requireView().findViewById<CKTextInputLayout>(ResourceIds.til_tax_number),
                    R.drawable.ic_company_selector, PersonIdType.VKN)
            FormValidator.validatePassword(requireView().findViewById<CKTextInputEditText>(ResourceIds.et_corporate_password),
                    requireView().findViewById<CKTextInputLayout>(ResourceIds.til_corporate_password), false, lockDrawable) && validVkn
        }
    }

    /**
     * Clears all four fields whichever tab was used, so neither form keeps typed credentials after
     * login.
     */
    private fun clearLoginFields() {
        requireView().findViewById<CKTextInputEditText>(ResourceIds.et_id_number).text?.clear()
        requireView().findViewById<CKTextInputEditText>(ResourceIds.et_password).text?.clear()
        requireView().findViewById<CKTextInputEditText>(ResourceIds.et_tax_number).text?.clear()
        requireView().findViewById<CKTextInputEditText>(ResourceIds.et_corporate_password).text?.clear()
    }
}
