/*
 * Runs the launch check. On create it asks SplashViewModel for the initialization response and
 * stores it. It then shows a blocking force-update dialog, or moves on to MainActivity or
 * ChangeAreaActivity depending on whether an area is saved. The update decision compares numbers
 * taken from the installed version name and the server's minimum version. Staging builds replace
 * the base error handling with a dialog followed by the endpoint menu.
 */
package tr.com.cylatix.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import com.branotra.endpoint.menu.EndPointActivity
import tr.com.cylatix.BuildConfig
import tr.com.cylatix.R
import tr.com.cylatix.data.model.BuildType
import tr.com.cylatix.data.model.response.InitializationResponse
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.util.extension.extractInt
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.ErrorStatusEvent
import tr.com.cylatix.util.rxbus.RxBus

class SplashActivity : BaseActivity() {

    //region init
    private val viewModel: SplashViewModel by lazy { getViewModel(SplashViewModel::class.java) }
    //endregion

    private val appVersionName: String
        get() {
            val currentVersion: String
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                currentVersion = pInfo.versionName
            } catch (e: Exception) {
                e.printStackTrace()
                // If the package info cannot be read, the fixed "0.0.0" is used as the version
                // name.
                return "0.0.0"
            }

            return currentVersion
        }

    private fun isUpdateRequired(response: InitializationResponse): Boolean {
        // An update is demanded only when forceUpdate is true and a minimum version is given; any
        // other response lets the app continue.
        if (response.forceUpdate == true && response.minVersion != null) {
            val currentAppVersion = appVersionName.extractInt()
            var minRequiredVersion = response.minVersion!!.extractInt()
            // Only the minimum version is scaled when it has fewer than three digits
            minRequiredVersion = if (minRequiredVersion < 100) minRequiredVersion * 10 else minRequiredVersion

            // If extractInt gives 45 for the minimum, it is scaled to 450. A current value of 449
            // then forces the update, while 450 does not.
            return currentAppVersion < minRequiredVersion
        }
        return false
    }

    private fun onInitializationResult(initResponse: InitializationResponse) {
        // The response is saved before branching, so it is kept even when the update dialog stops
        // the flow.
        AppPreferences.saveInitializationResponse(initResponse)
        if (isUpdateRequired(initResponse)) {
            showForceUpdateDialog(initResponse.storeLink.orEmpty())
        } else if (AppPreferences.area != null) {
            startActivity(MainActivity::class.java, shouldFinish = true)
        } else {
            startActivity(ChangeAreaActivity::class.java, true) {
                putExtra("fromSplash", true)
            }
        }
    }

    private fun onErrorEvent(errorStatusEvent: ErrorStatusEvent) {
        dismissProgress()
        if (!isFinishing) {
            val message = errorStatusEvent.errorMessage
            val status = errorStatusEvent.status
            AlertUtils.createBaseAlertDialog(
                    this@SplashActivity,
                    true,
                    "Uyarı",
                    message,
                    buttons = status?.actionButtons
            ).show()
        }
        // This runs whether or not the dialog was shown, so each error event in staging also opens
        // the endpoint menu.
        startActivity(EndPointActivity.newIntent(this))
    }

    override fun subscribeRxBus() {
        // Staging builds open the endpoint menu on error events
        if (BuildConfig.BUILD_TYPE == BuildType.staging.name) {
            compositeDisposable.add(RxBus
                    .listen(ErrorStatusEvent::class.java)
                    .subscribe { this.onErrorEvent(it) })
        } else {
            super.subscribeRxBus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The observer is tied to this activity's lifecycle and is registered before the fetch
        // starts.
        viewModel.init.observe(this, Observer<InitializationResponse> { this.onInitializationResult(it) })
        viewModel.fetchInitialization()
    }

    private fun openUrl(storeLink: String) {
        try {
            // Any failure to start the view intent, such as no app handling the link, is printed
            // and ignored.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    private fun showForceUpdateDialog(storeLink: String) {
        val forceUpdateTitle = getString(R.string.warn_need_update)
        val forceUpdateDescription = getString(R.string.force_update_button)
        AlertUtils.createWarnAlertDialog(
                this@SplashActivity,
                false,
                forceUpdateTitle,
                forceUpdateDescription
        ) { openUrl(storeLink) }.show()
    }
}
