/*
 * Drives the customer detail and change-password screens reached from the Account tab. It checks
 * the fields bound from the customer record, the rules on phones, consents and the agreement, and
 * what the server holds after each save. Each test opens its screen through openFromAccountTab.
 * Results are compared with customer(), which reads the server's state JSON. Detail saves go
 * through the SMS code dialog via saveWithCode.
 */
package tr.com.cylatix.account

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.R
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.click
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.shown
import tr.com.cylatix.main.text
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.account.AccountHostFragment
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.splash.SplashActivity
import tr.com.cylatix.ui.web.WebFragment

/** J9 customer details and J10 change password, from the Account tab. */
class CustomerDetailTest : ScreenTest() {
    /**
     * The defaults log in the individual account. The result pairs the activity with the root view
     * of the fragment that is shown once settle has run after the row click.
     */
    private fun openFromAccountTab(row: Int, id: String = "10000000146", password: String = "Deneme123"): Pair<MainActivity, View> {
        logIn(id, password)
        val main = start(MainActivity::class.java)
        main.click(R.id.navigation_notifications)
        main.click(row)
        settle()
        return main to main.shown().requireView()
    }

    /**
     * first throws when no customer has this id, so a missing record fails the test at this point.
     */
    private fun customer(id: String): JsonObject =
        server.state().getAsJsonArray("customers").map { it.asJsonObject }.first { it["id"].asString == id }

    /**
     * Returns the container's direct children in child order, whatever their visibility.
     */
    private fun View.rows(id: Int) = findViewById<ViewGroup>(id).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
    /**
     * Every consent row carries a CheckBox with the id checkbox. The tests rely on the first three
     * being commercial, SMS and email.
     */
    private fun View.consents() = rows(R.id.ll_kvkk_container).map { it.findViewById<CheckBox>(R.id.checkbox) }

    /** Saves, answers the SMS code dialog with the code the server sent and waits until the screen rebinds the answer. */
    private fun View.saveWithCode() {
        click(R.id.btn_save)
        // The code dialog is recognised by its et_otp_value field, because other dialogs can also
        // be on screen.
        waitUntil { dialog()?.findViewById<View>(R.id.et_otp_value) != null }
        val otp = dialog()!!
        assertEquals("532*****67 numaralı telefonunuza gönderilen doğrulama kodunu giriniz.", otp.findViewById<TextView>(R.id.tv_otp_text).text.toString())
        // The code the server last sent is entered, so this save always passes verification.
        otp.findViewById<TextView>(R.id.et_otp_value).text = server.lastSmsCode()
        // The phone rows are snapshotted here. When the screen rebinds the answer it builds new
        // row views, so an unequal list signals that the rebind happened.
        val shown = rows(R.id.ll_phone_container)
        otp.findViewById<View>(R.id.btn_send).performClick()
        waitUntil { rows(R.id.ll_phone_container) != shown }
        // The countdown ended with the dialog: two minutes on, it has not run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(View.VISIBLE, otp.findViewById<View>(R.id.btn_send).visibility)
    }

    @Test
    fun individualChangesEmailAfterTheAgreementAndTheSmsCode() {
        val (main, screen) = openFromAccountTab(R.id.show_personal_info)
        // The fields are filled after loading, so the test waits for the email before reading the
        // other fields.
        waitUntil { screen.text(R.id.et_email) == "ayse.yilmaz@example.com" }
        assertEquals("10000000146", screen.text(R.id.et_tckn))
        assertEquals("Ayşe", screen.text(R.id.et_first_name))
        assertEquals(listOf("5321234567", "5427654321"), screen.rows(R.id.ll_phone_container).map { it.text(R.id.edit_text) })
        // Four consent boxes, of which only the third starts unchecked.
        assertEquals(listOf(true, true, false, true), screen.consents().map { it.isChecked })
        screen.type(R.id.et_email, "ayse@yeni.example.com")
        // Saving before the agreement is accepted only shows a warning, and no code is sent.
        screen.click(R.id.btn_save)
        assertEquals(main.getString(R.string.warn_approve_user_contract), dialog()!!.text())
        dialog()!!.dismiss()
        // Clicking the agreement text is enough to accept it for the next save.
        screen.click(R.id.tv_agreement)
        screen.click(R.id.btn_save)
        waitUntil { dialog()?.findViewById<View>(R.id.et_otp_value) != null }
        // The wrong code is whichever of the two six-digit strings differs from the code that was
        // sent, so the server always refuses it.
        dialog()!!.findViewById<TextView>(R.id.et_otp_value).text = if (server.lastSmsCode() == "000000") "111111" else "000000"
        dialog()!!.findViewById<View>(R.id.btn_send).performClick()
        waitUntil { dialog()?.findViewById<View>(R.id.tv_description) != null }
        assertEquals("Doğrulama kodu hatalı. Lütfen tekrar deneyiniz.", dialog()!!.text())
        dialog()!!.dismiss()
        // The refused code leaves the stored email unchanged.
        assertEquals("ayse.yilmaz@example.com", customer("10000000146")["email"].asString)
        screen.saveWithCode()
        assertEquals("ayse@yeni.example.com", customer("10000000146")["email"].asString)
        assertEquals("ayse@yeni.example.com", screen.text(R.id.et_email))
    }

    @Test
    fun defaultAndRemovedPhonesAndConsentsAreSaved() {
        val (_, screen) = openFromAccountTab(R.id.show_personal_info)
        waitUntil { screen.rows(R.id.ll_phone_container).size == 2 }
        val (first, second) = screen.rows(R.id.ll_phone_container)
        // Pinning a row makes it the default: it shows the check mark and hides its remove
        // control. Pinning the second row then moves the check there, so only one row is the
        // default at a time.
        first.click(R.id.rl_pin)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.rl_check).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.ll_remove).visibility)
        second.click(R.id.rl_pin)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.rl_check).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.rl_check).visibility)
        // Removing the first row hides it with GONE. The save below drops that number.
        first.click(R.id.rl_remove)
        assertEquals(View.GONE, first.visibility)
        // A number typed into et_phone is added to the list when the form is saved.
        screen.type(R.id.et_phone, "5051234567")
        val (commercial, sms, email) = screen.consents()
        // Unticking commercial disables and clears the SMS box. Ticking it again re-enables SMS
        // but leaves it unchecked, while email stays enabled.
        commercial.performClick()
        assertEquals(listOf(false, false), listOf(sms.isEnabled, sms.isChecked))
        commercial.performClick()
        assertEquals(listOf(true, false, true), listOf(sms.isEnabled, sms.isChecked, email.isEnabled))
        // Worked through, the boxes go from true, true, false, true to true, false, true, true,
        // which the check after the save expects.
        email.performClick()
        screen.click(R.id.cb_agreement)
        screen.saveWithCode()
        // The new default comes first, the removed number is gone and the typed number follows.
        assertEquals(listOf("5427654321", "5051234567"), screen.rows(R.id.ll_phone_container).map { it.text(R.id.edit_text) })
        assertEquals(listOf(true, false, true, true), screen.consents().map { it.isChecked })
        val kvkk = customer("10000000146").getAsJsonObject("kvkk")
        // The server stores the commercial SMS and email consents exactly as the boxes were left.
        assertEquals(listOf(false, true), listOf(kvkk["commercialSms"].asBoolean, kvkk["commercialEmail"].asBoolean))
    }

    @Test
    fun corporateSeesItsDetailsOpensLegalTextsAndDeletesTheLogin() {
        // Logs in with a ten-digit tax number, so the corporate section is shown instead.
        val (main, screen) = openFromAccountTab(R.id.show_personal_info, "1234567890", "Kurumsal123")
        waitUntil { screen.text(R.id.et_vkn) == "1234567890" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_corporate).visibility)
        assertEquals("Cylatix Gıda Ticaret A.Ş.", screen.text(R.id.et_corporate_name))
        // For the corporate account the middle two consent boxes are disabled.
        assertEquals(listOf(true, false, false, true), screen.consents().map { it.isEnabled })
        val agreement = screen.findViewById<TextView>(R.id.tv_agreement)
        val links = (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each link is clicked, the file name of the WebView's last loaded URL is recorded, and
        // back is pressed so the next link starts from the detail screen.
        val pages = links.map { link ->
            link.onClick(agreement)
            settle()
            (main.shown() as WebFragment).requireView().let { web ->
                shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl.substringAfterLast('/').also { main.onBackPressed(); settle() }
            }
        }
        assertEquals(listOf("kullanici-sozlesmesi.html", "acik-riza.html", "aydinlatma-metni.html"), pages)
        main.shown().requireView().click(R.id.tv_delete_account)
        assertEquals(main.getString(R.string.customer_warn_delete_user), dialog()!!.text())
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(SplashActivity::class.java.name, next(main).component!!.className)
        assertFalse(AppPreferences.isLoggedIn())
        assertFalse(customer("1234567890").getAsJsonArray("areas").any { it.asString == "BOGAZICI" })
    }

    @Test
    fun changesPasswordAfterAWrongOldOneAndLogsInWithTheNewOne() {
        val (main, screen) = openFromAccountTab(R.id.show_change_password)
        screen.type(R.id.et_old_password, "Deneme123")
        // The four-letter password is rejected on screen as a field error, before any request is
        // made.
        screen.type(R.id.et_new_password, "kisa")
        screen.click(R.id.btnSave)
        assertEquals(main.getString(R.string.warn_password_format), screen.error(R.id.til_new_password))
        // A wrong old password passes the on-screen check and is refused by the server in a
        // dialog.
        screen.type(R.id.et_old_password, "Yanlis123")
        screen.type(R.id.et_new_password, "YeniSifre42")
        screen.click(R.id.btnSave)
        waitUntil { dialog() != null }
        assertEquals("Mevcut şifreniz hatalı.", dialog()!!.text())
        dialog()!!.dismiss()
        // Only the old password is retyped; the new one is still in its field.
        screen.type(R.id.et_old_password, "Deneme123")
        screen.click(R.id.btnSave)
        waitUntil { dialog() != null }
        assertEquals("Şifreniz başarıyla değiştirildi.", dialog()!!.text())
        dialog()!!.findViewById<View>(R.id.btn_go_back).performClick()
        settle()
        assertTrue(main.shown() is AccountHostFragment)
        // Clearing the preferences logs the user out, so the next login shows that the server now
        // accepts the new password.
        AppPreferences.clear()
        logIn("10000000146", "YeniSifre42")
        assertTrue(AppPreferences.isLoggedIn())
    }
}
