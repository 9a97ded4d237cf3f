/*
 * Covers MainActivity's bottom bar and home tab: individual and corporate login, the home bill
 * cards and dashboard card, and logging out. Some tests first change server.state() so the app
 * loads the changed data. Each test then starts MainActivity, logged out after storeArea or logged
 * in through logIn. Assertions read the shown fragment, the selected bar item and values saved in
 * AppPreferences or CylaTixApp.preferenceStore.
 */
package tr.com.cylatix.main

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.BillStatus
import tr.com.cylatix.data.model.response.Dashboard
import tr.com.cylatix.data.model.response.DashboardDisplayType
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.account.AccountHostFragment
import tr.com.cylatix.ui.account.CustomerDetailFragment
import tr.com.cylatix.ui.forgotpassword.ForgotPasswordActivity
import tr.com.cylatix.ui.home.HomeHostFragment
import tr.com.cylatix.ui.home.HomeInvoiceListAdapter
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.splash.SplashActivity
import tr.com.cylatix.ui.subscription.SubscriptionHostFragment

class MainTest : ScreenTest() {
    private fun MainActivity.bar() = findViewById<BottomNavigationView>(R.id.bottomNavigation)
    /**
     * Index 1 is the installations tab when logged in; logged out, the same intent stays on home.
     */
    private fun tab1() = MainActivity.createIntent(RuntimeEnvironment.getApplication(), 1)

    @Test
    fun tabBarAndSecondTabOnlyWhenLoggedIn() {
        storeArea()
        val out = start(MainActivity::class.java, tab1())
        settle()
        assertEquals(View.GONE, out.bar().visibility)
        // Logged out, the bar is hidden and asking for tab 1 gives a login warning while home
        // stays shown.
        assertEquals(out.getString(R.string.warn_login_to_continue), dialog()!!.text())
        assertTrue(out.shown() is HomeHostFragment)
        logIn()
        val main = start(MainActivity::class.java, tab1())
        assertEquals(View.VISIBLE, main.bar().visibility)
        assertTrue(main.shown() is SubscriptionHostFragment)
        assertEquals(R.id.navigation_dashboard, main.bar().selectedItemId)
        main.click(R.id.navigation_home)
        assertTrue(main.shown() is HomeHostFragment)
        main.click(R.id.navigation_notifications)
        assertTrue(main.shown() is AccountHostFragment)
        // Back from the account tab returns to home and selects the home item again.
        main.onBackPressed()
        assertTrue(main.shown() is HomeHostFragment)
        assertEquals(R.id.navigation_home, main.bar().selectedItemId)
    }

    @Test
    fun logsInWithTcknAfterMistakesWhoseAlertRoutesItsButton() {
        storeArea()
        val main = start(MainActivity::class.java)
        // Five digits fails the identity number check, shown as a field error.
        main.type(R.id.et_id_number, "12345")
        main.click(R.id.btn_login)
        assertEquals(main.getString(R.string.home_warn_tckn_vkn), main.findViewById<TextInputLayout>(R.id.til_id_number).error)
        main.type(R.id.et_id_number, "10000000146")
        main.type(R.id.et_password, "Yanlis123")
        main.click(R.id.btn_login)
        waitUntil { dialog() != null }
        assertEquals("Kimlik numaranız veya şifreniz hatalı.", dialog()!!.text())
        // The error alert carries a forgot-password button that closes the alert and starts
        // ForgotPasswordActivity.
        dialog()!!.button("Şifremi Unuttum").performClick()
        assertNull(dialog())
        assertEquals(ForgotPasswordActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.type(R.id.et_password, "Deneme123")
        main.click(R.id.btn_login)
        waitUntil { main.text(R.id.tv_customer_name) == "Ayşe Yılmaz" }
        settle()
        assertEquals(View.VISIBLE, main.bar().visibility)
        // A successful login saves the identity number and empties the password field.
        assertEquals("10000000146", CylaTixApp.preferenceStore.savedTckn)
        assertEquals("", main.text(R.id.et_password))
    }

    @Test
    fun corporateLoginAsksToUpdateContactDetails() {
        storeArea()
        val main = start(MainActivity::class.java)
        // The corporate tab uses its own tax number and password fields with the same login
        // button.
        main.click(R.id.tv_corporate_tab)
        main.type(R.id.et_tax_number, "1234567890")
        main.type(R.id.et_corporate_password, "Kurumsal123")
        main.click(R.id.btn_login)
        waitUntil { dialog() != null }
        assertEquals(main.getString(R.string.customer_update_warning), dialog()!!.text())
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the update warning opens customer details under the account tab and stores the
        // tax number.
        waitUntil { main.shown() is CustomerDetailFragment }
        assertEquals(R.id.navigation_notifications, main.bar().selectedItemId)
        assertEquals("1234567890", CylaTixApp.preferenceStore.savedVkn)
    }

    @Test
    fun homeCardsOpenTheirAccountPage() {
        // Changes one bill's status in the server's state before login, so the app loads the
        // changed bill.
        val bills = server.state().getAsJsonArray("installations")[1].asJsonObject.getAsJsonArray("bills")
        bills[2].asJsonObject.addProperty("status", "UNPAID")
        logIn()
        val main = start(MainActivity::class.java)
        assertEquals("Ayşe Yılmaz", main.text(R.id.tv_customer_name))
        val cards = main.findViewById<RecyclerView>(R.id.recyclerview_invoice)
        assertEquals(3, cards.adapter!!.itemCount)
        cards.scrollToPosition(2)
        settle()
        // This holder for card 2 is bound in turn to every bill below.
        val holder = cards.findViewHolderForAdapterPosition(2)!!
        val card = holder.itemView
        assertEquals("Şile / İstanbul", card.findViewById<TextView>(R.id.districtText).text.toString())
        // A card bound again to another bill shows that bill's due date colour: red only when overdue.
        val red = main.getColor(R.color.c_error)
        // Binds forward then backward, for three bills 0,1,2,2,1,0, so each bill follows both a
        // lower and a higher one and a colour left from the previous bind would show up.
        val order = AppPreferences.bills.indices + AppPreferences.bills.indices.reversed()
        val dueInRed = order.map { cards.adapter!!.bindViewHolder(holder, it); card.findViewById<TextView>(R.id.dueDateText).currentTextColor == red }
        assertEquals(order.map { AppPreferences.bills[it].billStatus == BillStatus.OVERDUE }, dueInRed)
        // At least one bill is overdue, so the red case is actually covered.
        assertTrue(dueInRed.contains(true))
        cards.adapter!!.bindViewHolder(holder, 2)
        card.findViewById<View>(R.id.accountDetailButton).performClick()
        // Card 2's detail button opens the installations tab at pager index 2.
        waitUntil { main.shown() is SubscriptionHostFragment && main.findViewById<ViewPager>(R.id.viewPager).currentItem == 2 }
    }

    @Test
    fun dashboardAddAccountOpensInstallationsTab() {
        // Adds an area to the customer with no installations in it, so after login the home card
        // shows the empty message.
        server.state().getAsJsonArray("customers")[0].asJsonObject.getAsJsonArray("areas").add("AKDENIZ")
        storeArea("CK Akdeniz")
        logIn()
        val main = start(MainActivity::class.java)
        val list = main.findViewById<RecyclerView>(R.id.recyclerview_invoice)
        assertEquals("Henüz tesisatınız yok", list.getChildAt(0).findViewById<TextView>(R.id.messageTitleText).text.toString())
        // The card bound again shows only what the new dashboard has.
        val dashboard = AppPreferences.dashboard!!
        val adapter = list.adapter as HomeInvoiceListAdapter
        // Showing a dashboard with texts and then one with only a type checks that rebinding hides
        // the title and description instead of keeping the old ones.
        adapter.showDashboard(Dashboard(DashboardDisplayType.BILL_NOT_EXIST, "Fatura yok", "Açıklama"))
        settle()
        adapter.showDashboard(Dashboard(dashboard.dashboardDisplayType, null, null))
        settle()
        val card = list.getChildAt(0)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(R.id.messageTitleText, R.id.messageDescriptionText, R.id.actionLayout).map { card.findViewById<View>(it).visibility })
        // Without a type the button is the layout's own again, with nothing to do.
        adapter.showDashboard(Dashboard(null, null, null))
        settle()
        // With a null type the button keeps its text from the layout and has no click listener.
        val plain = list.getChildAt(0).findViewById<TextView>(R.id.actionButton)
        assertEquals(listOf("Devam", false), listOf(plain.text.toString(), plain.hasOnClickListeners()))
        // Showing the stored dashboard again makes the action button open the installations tab.
        adapter.showDashboard(dashboard)
        settle()
        list.getChildAt(0).findViewById<View>(R.id.actionButton).performClick()
        waitUntil { main.shown() is SubscriptionHostFragment }
    }

    @Test
    fun logOutFromAccountTab() {
        logIn()
        val main = start(MainActivity::class.java)
        main.click(R.id.navigation_notifications)
        main.click(R.id.show_logout_now)
        // Logging out returns to the splash, ends the session and blanks the area's token but
        // keeps the chosen area.
        assertEquals(SplashActivity::class.java.name, next(main).component!!.className)
        assertFalse(AppPreferences.isLoggedIn())
        assertTrue(CylaTixApp.preferenceStore.getAreaToken("BOGAZICI").isBlank())
        assertEquals("BOGAZICI", AppPreferences.area!!.shortName)
    }
}
