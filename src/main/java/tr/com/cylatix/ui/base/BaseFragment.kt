/*
 * Base class for the app's fragments that injects a view-model factory and forwards navigation,
 * progress and keyboard helpers to the hosting activity. onCreate injects through a component
 * built on the activity's injector. onCreateView inflates getLayoutId, and onViewCreated calls
 * initViews and then hides the keyboard. Most helpers use a safe cast and do nothing when the host
 * has another type or the fragment is detached.
 */
package tr.com.cylatix.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import tr.com.cylatix.component.DaggerFragmentComponent
import tr.com.cylatix.component.FragmentInjector
import tr.com.cylatix.di.modules.FragmentModule
import tr.com.cylatix.util.navigator.transaction.AnimationType

abstract class BaseFragment : Fragment() {

    @set:Inject
    lateinit var factory: ViewModelProvider.Factory

    protected val compositeDisposable = CompositeDisposable()

    lateinit var childFM: FragmentManager

    /**
     * The hard cast requires an attached BaseActivity host, or the first access in onCreate
     * throws.
     */
    private val fragmentComponent: FragmentInjector by lazy {
        DaggerFragmentComponent.builder()
            .setFragmentModule(FragmentModule(this))
            .setActivityComponent((activity as BaseActivity).activityComponent)
            .build()
    }

    /**
     * Returning IN_UP makes BaseActivity.addFragment slide this fragment in; null means no custom
     * animation.
     */
    open fun getAnimationType(): AnimationType? = null

    /**
     * These helpers need factory, so they work only after onCreate; the activity variant shares
     * one view model with the activity and its other fragments.
     */
    inline fun <reified T: ViewModel> getViewModel(modelClass: Class<T> = T::class.java): T {
        return ViewModelProviders.of(this, factory).get(modelClass)
    }

    inline fun <reified T: ViewModel> getActivityViewModel(activity: BaseActivity, modelClass: Class<T> = T::class.java): T {
        return ViewModelProviders.of(activity, factory).get(modelClass)
    }

    abstract fun initViews(view: View)

    abstract fun getLayoutId(): Int

    open fun onInitialize() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after initViews, so the views are set up before the keyboard is hidden and the
        // window is told to keep it hidden.
        initViews(view)
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only here, so subscriptions made for a view live on past onDestroyView until the
        // fragment is destroyed.
        compositeDisposable.clear()
    }

    fun finishActivity() {
        (activity as BaseActivity).finish()
    }

    fun popFragment() {
        hideKeyboard()
        (activity as? BaseActivity)?.popFragmentOrFinish()
    }

    fun dismissProgress() {
        (activity as? BaseActivity)?.dismissProgress()
    }

    fun hideKeyboard() {
        val view = activity?.currentFocus
        // With no focused view there is no window token to hide from, but the window mode below is
        // still set.
        if (view != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Keeps the adjust part, so a page that asked to resize still does.
        activity?.window?.let {
            // For example, ADJUST_RESIZE with STATE_VISIBLE (0x14) masks to 0x10 and becomes 0x13,
            // which is ADJUST_RESIZE with STATE_ALWAYS_HIDDEN.
            it.setSoftInputMode((it.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    fun notifyActivityBack() {
        (activity as? MultipleStackActivity)?.resetNavigator()
    }

    fun restartApp() {
        (activity as? BaseActivity)?.restartApplication()
    }

    fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    fun adjustResizeInput() {
        // Replaces the whole mode, which drops the state bits that hideKeyboard set.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    open fun addFragment(fragment: BaseFragment, addToBackStack: Boolean = false) {
        (activity as? BaseActivity)?.addFragment(fragment, addToBackStack)
    }

    fun replaceFragment(fragment: BaseFragment) {
        (activity as? BaseActivity)?.replaceFragment(fragment)
    }

    fun onBackPressed() {
        // This is not an override, because Fragment has no such callback; the call goes to the
        // activity's back handling.
        activity?.onBackPressed()
    }

    fun switchTab(tabIndex: Int) {
        (activity as? MultipleStackActivity)?.switchTab(tabIndex)
    }
}
