/*
 * Runs the area-change flow: it shows ChangeAreaFragment and then reacts to bus events. A change
 * response with login data saves the pending area and the login, then restarts the app. Without
 * login data, the user chooses between signing up in the new area and keeping it without an
 * account. A successful registration also saves the area and restarts the app, and back handling
 * depends on the splash origin and the current fragment.
 */
package tr.com.cylatix.ui.change_area

import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.RegisterResponse
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.signup.SignUpFragment
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.AreaSelectedEvent
import tr.com.cylatix.util.rxbus.BackClickedEvent
import tr.com.cylatix.util.rxbus.RxBus

class ChangeAreaActivity : BaseActivity() {

    /**
     * Read once from the launch extras; missing extras count as false.
     */
    private val fromSplash: Boolean by lazy {
        intent.extras?.getBoolean("fromSplash") ?: false
    }

    /**
     * Because this is lazy, it reflects whichever fragment is in the container when it is first
     * read and never updates afterwards.
     */
    private val isFirstFragment: Boolean by lazy {
        supportFragmentManager.findFragmentById(R.id.container) !is SignUpFragment
    }

    private fun changeAreaHandler(changeAreaResponse: ChangeAreaResponse) {
        when {
            changeAreaResponse.loginResponse != null -> {
                persistCurrentArea()
                AppPreferences.saveLoginResponse(changeAreaResponse.loginResponse)
                restartApplication()
            }
            else -> {
                val areaName = AppPreferences.changeArea?.title ?: ""
                AlertUtils.showYesNoDialog(
                    this,
                    getString(R.string.there_is_no_an_account_in_chosen_area, areaName),
                    { replaceFragment(SignUpFragment.newInstance(changeAreaResponse.customerDetail)) },
                    { persistCurrentArea(); restartApplication() })
            }
        }
    }

    private fun persistCurrentArea() {
        // Copies the pending selection into the active area. Callers do this before restarting.
        AppPreferences.area = AppPreferences.changeArea
    }

    private fun onRegisterSuccess(responseData: RegisterResponse) {
        AppPreferences.saveRegisterResponse(responseData)
        persistCurrentArea()
        restartApplication()
    }

    override fun subscribeRxBus() {
        super.subscribeRxBus()
        // Every subscription goes into compositeDisposable. BackClickedEvent calls the base back
        // handling directly and skips the override below.
        compositeDisposable.addAll(
            RxBus.listenOnUiThread(ChangeAreaResponse::class.java)
                .subscribe { changeAreaHandler(it) },

            RxBus.listenOnUiThread(RegisterResponse::class.java)
                .subscribe { onRegisterSuccess(it) },

            RxBus.listenOnUiThread(BackClickedEvent::class.java)
                .subscribe { super.onBackPressed() },

            RxBus.listenOnUiThread(AreaSelectedEvent::class.java)
                .subscribe { restartApplication() },
        )
    }

    override fun popFragmentOrFinish() {
        AppPreferences.area = AppPreferences.changeArea
        restartApplication()
    }

    override fun onBackPressed() = when {
        fromSplash -> AlertUtils.createWarnAlertDialog(
            this,
            false,
            message = getString(R.string.change_area_warning_message),
            buttonText = getString(R.string.button_text_ok)
        ).show()
        isFirstFragment -> super.onBackPressed()
        else -> restartApplication()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceFragment(ChangeAreaFragment.newInstance(fromSplash))
    }
}
