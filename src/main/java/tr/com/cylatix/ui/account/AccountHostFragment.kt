/*
 * A settings screen for the signed-in customer. It shows the customer's name and type, opens the
 * detail, password, ticket and help screens, and posts a logout event. It also lets the user pick
 * or type a server endpoint, or clear stored data. Both of these paths wipe the app's data
 * directory through clearAppCache and deleteRecursively, then restart the process after a delay.
 */
package tr.com.cylatix.ui.account

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RadioButton
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import kotlinx.android.synthetic.main.fragment_account_host.*
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.account.changepassword.ChangePasswordFragment
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.help.HelpActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.ticket.TicketActivity
import tr.com.cylatix.util.rxbus.LogoutEvent
import tr.com.cylatix.util.rxbus.RxBus

class AccountHostFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_account_host

    override fun initViews(view: View) {
        val user = AppPreferences.customer
        val greet = user?.displayName
        var charLen = 25
        // Names over 25 characters are cut to their first 24 plus "...", so a 30-character name
        // shows 24 characters and the dots. Any name of 25 or more characters also drops to 14sp,
        // so a 25-character name is shown whole but smaller.
        greet?.let {
            greetTextView.text = if (it.length > charLen) "${it.substring(0, charLen - 1)}..." else it
            if (it.length > charLen - 1) greetTextView.textSize = 14f
        }

        userTypeTextView.text = AppPreferences.customer?.type

        show_personal_info.setOnClickListener {
            addFragment(CustomerDetailFragment.newInstance())
        }

        show_change_password.setOnClickListener {
            addFragment(ChangePasswordFragment.newInstance())
        }
        show_hide_keyboard.setOnClickListener {
            startActivity(TicketActivity.newIntent(activity!!))
        }

        show_contact_us.setOnClickListener {
            startActivity(HelpActivity.createIntent(context!!))
        }

        show_logout_now.setOnClickListener {
            // Logout is signalled over RxBus rather than handled here. The cast that follows
            // requires the host activity to be MainActivity.
            RxBus.post(LogoutEvent())
            (activity as MainActivity).animateBottomNavigation()
        }

        // Copies the label of the checked preset into the endpoint field, where it can still be
        // edited before it is applied.
        rgEnvironments.setOnCheckedChangeListener { group, _ ->
            val radio: RadioButton = view.findViewById(group.checkedRadioButtonId)
            environmentEditText.setText(radio.text.toString())
        }

        btnChangeBaseUrl.setOnClickListener {
            // Wipes data first, then saves the typed endpoint and drops the area token, so the
            // restarted app comes up without the old token.
            clearAppCache()
            CylaTixApp.preferenceStore.setEndPoint(environmentEditText.getTextAsString())
            AppPreferences.setAreaToken(null)
            restartAppDelayed()
        }

        btnClearCache.setOnClickListener {
            // Unlike the endpoint button, this clears the preference store as well and sets no new
            // values before the restart.
            clearAppCache()
            CylaTixApp.preferenceStore.clear()
            restartAppDelayed()
        }
    }

    private fun restartAppDelayed() {
        // The first tick comes after 2 seconds. exitProcess ends the process on that tick, so no
        // later tick runs. If there is no launch intent, ticks do nothing until the fragment is
        // destroyed.
        compositeDisposable.add(Observable.interval(2, TimeUnit.SECONDS).doOnNext {
            context?.apply {
                this.packageManager.getLaunchIntentForPackage(this.packageName)?.let { intent ->
                    this.startActivity(Intent.makeRestartActivityTask(intent.component))
                    exitProcess(0)
                }
            }
        }.subscribe())
    }

    // Deletes everything in the app's data directory except the native libraries
    private fun clearAppCache() {
        // The parent of cacheDir is the app's data directory. Without a context, nothing is
        // deleted.
        val fileInternalDirectory = context?.applicationContext?.cacheDir?.parent ?: return
        val file = File(fileInternalDirectory)
        if (file.exists()) {
            val files = file.list()
            if (files != null) {
                for (fileName in files) {
                    // Each top-level entry is deleted on its own and its result logged, so one
                    // failed entry does not stop the rest.
                    if (fileName != "lib") {
                        val isDeleted = deleteRecursively(File(file, fileName))
                        Log.i(context?.packageName, "$fileName file deleted status $isDeleted")
                    }
                }
            }
        }
    }

    /**
     * Works depth-first: children go before their directory, since File.delete only removes empty
     * directories. The first child that fails stops the walk and returns false.
     */
    private fun deleteRecursively(file: File?): Boolean {
        if (file != null && file.isDirectory) {
            for (child in file.list()) {
                val success = deleteRecursively(File(file, child))
                if (!success) {
                    return false
                }
            }
        }
        return file!!.delete()
    }
}
