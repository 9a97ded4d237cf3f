/*
 * Hosts three tabs and keeps the bottom navigation bar in step with them. Each tab is a host
 * fragment kept in its own stack by a MultipleStackNavigator. A tap on the bar goes through
 * onNavigationItemSelected to selectTab. A tab change made by the navigator comes back through
 * onTabSelected to set the bar's selected item. The same index-to-menu mapping therefore appears
 * in both methods and must match the order of hostFragmentList. The bar itself is slid into view
 * or slid away depending on whether the user is logged in.
 */
package tr.com.cylatix.ui.main

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main.*
import tr.com.cylatix.R
import tr.com.cylatix.navigator.stack.MultipleStackNavigator
import tr.com.cylatix.navigator.NavigatorConfiguration
import tr.com.cylatix.navigator.TabListener
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.account.AccountHostFragment
import tr.com.cylatix.ui.base.MultipleStackActivity
import tr.com.cylatix.ui.home.HomeHostFragment
import tr.com.cylatix.ui.subscription.SubscriptionHostFragment
import tr.com.cylatix.util.extension.setListener
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.navigator.transaction.NavigatorTransaction

class MainActivity : MultipleStackActivity(), TabListener {

    /**
     * List order is the tab index: 0 home, 1 subscription, 2 account.
     */
    private lateinit var hostFragmentList: MutableList<Fragment>
    private val viewModel: MainViewModel by lazy { getViewModel(MainViewModel::class.java) }

    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item -> onNavigationItemSelected(item) }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        // statusBarColor exists only from API 21. The home tab gets the primary color and every
        // other tab gets white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (item.itemId.equals(R.id.navigation_home))
                window.statusBarColor = resources.getColor(R.color.c_primary)
            else
                window.statusBarColor = Color.WHITE
        }

        when (item.itemId) {
            R.id.navigation_dashboard -> {
                multipleStackNavigator?.selectTab(1)
                return true
            }
            R.id.navigation_home -> {
                multipleStackNavigator?.selectTab(0)
                return true
            }
            R.id.navigation_notifications -> {
                multipleStackNavigator?.selectTab(2)
                return true
            }

        }
        // Any other item id leaves the selection unchanged.
        return false
    }

    fun animateBottomNavigation() {
        // Logged in: the bar is made visible and slides back to translation 0 over 300 ms.
        if (AppPreferences.isLoggedIn()) {
            bottomNavigation.alpha = 1.0f
            bottomNavigation.visibility = View.VISIBLE
            bottomNavigation.animate()
                    .translationY(0f)
                    .setInterpolator(AccelerateInterpolator())
                    .setDuration(300)
                    .start()
        } else {
            // Logged out: home is selected first. Then the bar slides down by its own height over
            // 250 ms, and the lambda passed to setListener sets it to GONE.
            bottomNavigation.selectedItemId = R.id.navigation_home
            ObjectAnimator.ofFloat(bottomNavigation, "translationY", bottomNavigation.height.toFloat()).apply {
                duration = 250
                interpolator = AccelerateInterpolator()
                setListener {
                    bottomNavigation.visibility = View.GONE
                }
                start()
            }
        }
    }

    override fun onTabSelected(position: Int) {
        when(position) {
            // Setting selectedItemId also runs the bar's selection listener, which calls selectTab
            // with the matching index.
            0 -> bottomNavigation.selectedItemId = R.id.navigation_home

            1 -> bottomNavigation.selectedItemId = R.id.navigation_dashboard

            2 -> bottomNavigation.selectedItemId = R.id.navigation_notifications
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        hostFragmentList = mutableListOf()

        hostFragmentList.add(HomeHostFragment())
        hostFragmentList.add(SubscriptionHostFragment())
        hostFragmentList.add(AccountHostFragment())

        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // This runs before multipleStackNavigator is assigned. A logged-out home selection made
        // here reaches selectTab only through the null-safe call, so it does nothing.
        animateBottomNavigation()

        // hostFragmentList must already hold all three fragments, because the navigator receives
        // it here. Tab 0 is the initial tab.
        multipleStackNavigator = MultipleStackNavigator(supportFragmentManager, R.id.fl_main_fragmentcontainer, hostFragmentList,
                this, NavigatorConfiguration(initialTabIndex = 0, alwaysExitFromInitial = true, defaultNavigatorTransaction = NavigatorTransaction.createDefault()))

        // Open the second tab when the intent asks for it
        if (intent.getIntExtra(KEY_FRAGMENT, HOME_TAB_INDEX).equals(1)) {
            // The extra defaults to the home index 0 when absent, and only a value of 1 is acted
            // on. A logged-out user gets an alert instead of the tab.
            if (AppPreferences.isLoggedIn()) {
                multipleStackNavigator?.selectTab(1)
            } else {
                AlertUtils.createBaseAlertDialog(this, false, "",
                    description = this.getString(R.string.warn_login_to_continue)).show()
            }
        }
    }

    companion object {
        private val KEY_FRAGMENT = "key.fragment"
        private val HOME_TAB_INDEX: Int = 0

        /**
         * onCreate reads the extra back. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
         * existing MainActivity in the task.
         */
        fun createIntent(context: Context, fragmentIndex: Int): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(KEY_FRAGMENT, fragmentIndex)
                flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

}
