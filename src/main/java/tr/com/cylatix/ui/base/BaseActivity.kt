/*
 * Base class for the app's activities that injects a view-model factory and fragment manager,
 * hosts fragments in the container view, and shows shared progress and error dialogs. onCreate
 * sets the layout, runs injection and builds a non-cancelable spinner that showProgress and
 * dismissProgress toggle. Between onStart and onStop the activity listens on the RxBus for
 * ErrorStatusEvent and turns each event into an alert.
 */
package tr.com.cylatix.ui.base

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.component.ActivityInjector
import tr.com.cylatix.component.DaggerActivityComponent
import tr.com.cylatix.di.modules.ActivityContext
import tr.com.cylatix.fragment.tag.FragmentTagProvider
import tr.com.cylatix.ui.splash.SplashActivity
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.navigator.transaction.AnimationType
import tr.com.cylatix.util.rxbus.ErrorStatusEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKProgressDialog

abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var fragmentManager: FragmentManager

    var popupWindow: PopupWindow? = null

    private var progressDialog: CKProgressDialog? = null

    /**
     * Built on first access, which is the inject call in onCreate; fragments use it as the parent
     * of their own injector.
     */
    val activityComponent: ActivityInjector by lazy {
        DaggerActivityComponent.builder()
            .activityModule(ActivityContext(this@BaseActivity))
            .appComponent(CylaTixApp.appComponent)
            .build()
    }

    /**
     * onStop clears this rather than disposing it, so the same container accepts a fresh bus
     * subscription on every onStart.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Subclasses may swap the layout, but fragment methods add into R.id.container, so a
     * replacement layout needs a view with that id.
     */
    open val contentLayoutResId = R.layout.activity_base

    private fun showAlert(activity: BaseActivity, event: ErrorStatusEvent) {

        activity.dismissProgress()
        // The spinner is dismissed in every case, but no alert is opened on an activity that is
        // finishing.
        if (!activity.isFinishing) {
            val body = event.errorMessage
            val status = event.status

            AlertUtils.createBaseAlertDialog(activity, true, "Uyarı", body, buttons = status?.actionButtons).show()
        }
    }

    private fun createProgressDialog() {
        progressDialog = CKProgressDialog(this)
        progressDialog?.apply {
            setCancelable(false)
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            isIndeterminate = true
            setMessage(getString(R.string.loading))
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Reads factory, so this works only after onCreate has run inject.
     */
    inline fun <reified T: ViewModel> getViewModel(modelClass: Class<T> = T::class.java): T {
        return ViewModelProviders.of(this, factory).get(modelClass)
    }

    fun dismissProgress() {
        progressDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    open fun subscribeRxBus() {
        compositeDisposable.add(
            RxBus.listen(ErrorStatusEvent::class.java).subscribe { showAlert(this, it) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentLayoutResId)
        // Must run before any getViewModel call or fragment transaction, since both read lateinit
        // fields set here.
        activityComponent.inject(this)
        createProgressDialog()
    }

    override fun onDestroy() {
        progressDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        subscribeRxBus()
    }

    override fun onStop() {
        super.onStop()
        compositeDisposable.clear()
    }

    open fun popFragmentOrFinish() {
        fragmentManager.popBackStack()
        // Finishes the activity only when exactly one fragment is attached at the moment of this
        // check.
        if (fragmentManager.fragments.size == 1) {
            finish()
        }
    }

    //This method is also called by fragments to add a fragment inside the container
    open fun addFragment(fragment: BaseFragment, addToBackStack: Boolean = false) {
        val ft = fragmentManager.beginTransaction()
        val fragmentTag = FragmentTagProvider().createTag(fragment)
        // Only IN_UP gets the slide animation; any other type, including null, uses the default
        // transition.
        if (fragment.getAnimationType() == AnimationType.IN_UP) {
            ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
        }

        ft.add(R.id.container, fragment, fragmentTag)
        if (addToBackStack) {
            ft.addToBackStack(fragmentTag)
        }

        ft.commit()
    }

    fun replaceFragment(fragment: BaseFragment) {
        val ft = fragmentManager.beginTransaction()
        // Unlike addFragment, this sets no tag, no back-stack entry and no animation, and commits
        // even after state is saved.
        ft.replace(R.id.container, fragment)
        ft.commitAllowingStateLoss()
    }

    fun restartApplication() {
        startActivity(SplashActivity::class.java, true) {
            // Clearing the task and finishing this activity leaves the splash screen as the only
            // activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    fun showProgress() {
        progressDialog?.show()
    }

    fun <T: BaseActivity> startActivity(activityClass: Class<T>, shouldFinish: Boolean = false, body: (Intent.() -> Unit)? = null) {
        val intent = Intent(this, activityClass)
        // The optional body edits the intent, such as its flags, before launch, and finishing
        // happens only after the start.
        body?.invoke(intent)
        startActivity(intent)

        if (shouldFinish) {
            finish()
        }
    }
}
