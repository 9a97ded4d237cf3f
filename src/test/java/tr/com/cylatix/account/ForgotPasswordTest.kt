/*
 * Walks the forgot-password flow for an individual opened from the Home link. The user verifies
 * the ID, picks a masked phone and passes the SMS code page with its countdown and resend. They
 * then log in with the password the server texted. A corporate user checks a tax number and
 * reaches the same code page, where an SMS receiver is registered until the page is paused. A last
 * test hands two message parts straight to the receiver to check its filter.
 */
package tr.com.cylatix.account

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import tr.com.cylatix.R
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.click
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.pick
import tr.com.cylatix.main.text
import tr.com.cylatix.main.type
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.sms.Callback
import tr.com.cylatix.sms.SmsReceiver
import tr.com.cylatix.ui.forgotpassword.ForgotPasswordActivity
import tr.com.cylatix.ui.forgotpassword.ForgotPasswordSuccessFragment
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.signup.SmsVerificationFragment

/** J8 forgot password, individual from the Home link and corporate; J29 the SMS catcher on the code page. */
class ForgotPasswordTest : ScreenTest() {
    /**
     * Main is started first and its link clicked. ForgotPasswordActivity is then built from the
     * intent main started, so any extras set by the link carry over.
     */
    private fun openFrom(link: Int): ForgotPasswordActivity {
        storeArea()
        return start(ForgotPasswordActivity::class.java, next(start(MainActivity::class.java).also { it.click(link) }))
    }

    @Test
    fun individualResetsPasswordBySmsAndLogsInWithTheNewOne() {
        val screen = openFrom(R.id.tv_forgot_password)
        assertEquals(screen.getString(R.string.forgot_password_title), screen.text(R.id.toolbar_title))
        screen.type(R.id.et_id_number, "10000000146")
        screen.click(R.id.btn_verify_id_number)
        // The phone picker appears only once the ID check has come back.
        waitUntil { screen.findViewById<View>(R.id.ll_phone_number).visibility == View.VISIBLE }
        // Resetting before a phone is picked only shows a toast.
        screen.click(R.id.btn_reset_password)
        assertEquals(screen.getString(R.string.forgot_password_need_phone_number), ShadowToast.getTextOfLatestToast())
        // The second number is picked. It is shown with its first three and last two digits kept,
        // as "542*****21".
        screen.findViewById<View>(R.id.picker_phone_number).pick(1)
        assertEquals("542*****21", screen.text(R.id.picker_phone_number))
        screen.click(R.id.btn_reset_password)
        waitUntil { screen.top() is SmsVerificationFragment }
        // The mask isolates the adjust bits from the state bits of softInputMode.
        assertEquals(SOFT_INPUT_ADJUST_RESIZE, screen.window.attributes.softInputMode and SOFT_INPUT_MASK_ADJUST)
        // Made again from its arguments, as after a process restore, the page is still the reset password one.
        val again = SmsVerificationFragment().apply { arguments = (screen.top() as SmsVerificationFragment).arguments }
        screen.supportFragmentManager.beginTransaction().add(R.id.container, again).commitNow()
        // The copy, built from the arguments alone, shows the same description as the page it was
        // copied from.
        assertEquals(screen.text(R.id.tv_description), again.requireView().findViewById<TextView>(R.id.tv_description).text.toString())
        // The copy is removed again so later lookups by id find the page that is really in the
        // flow.
        screen.supportFragmentManager.beginTransaction().remove(again).commitNow()
        assertEquals("542*****21 numaralı telefonunuza gönderilen doğrulama kodunu giriniz.", screen.text(R.id.tv_description))
        // Two minutes on, the countdown has run out and the confirm button is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_confirm).visibility)
        // The expired code is kept to show that resending makes the server send a different one.
        val expiredCode = server.lastSmsCode()
        screen.click(R.id.btn_send_again)
        // Resending restarts the countdown: confirm is shown again and the expired notice is
        // hidden.
        waitUntil { screen.findViewById<View>(R.id.btn_confirm).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_time_expired).visibility)
        assertTrue(server.lastSmsCode() != expiredCode)
        confirmCode(screen)
        waitUntil { screen.top() is ForgotPasswordSuccessFragment }
        screen.click(R.id.btn_done)
        assertTrue(screen.isFinishing)
        // The new password is the text after ": " in the last SMS the server sent.
        val password = server.lastSms().substringAfter(": ")
        logIn("10000000146", password)
        assertTrue(AppPreferences.isLoggedIn())
    }

    @Test
    fun corporateCodePageCatchesIncomingSmsUntilItIsLeft() {
        storeArea()
        // createIntent with "corporate" opens the corporate form directly, without going through
        // main.
        val intent = ForgotPasswordActivity.createIntent(RuntimeEnvironment.getApplication(), "corporate")
        // The controller is kept so the test can pause and later stop and destroy the activity
        // itself.
        val controller = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup()
        val screen = controller.get()
        // An unknown tax number is refused in a dialog.
        screen.type(R.id.et_tax_number, "1111111111")
        screen.click(R.id.cb_check_tax_number)
        waitUntil { dialog() != null }
        assertEquals("Bu numara ile kayıtlı kullanıcı bulunamadı.", dialog()!!.text())
        dialog()!!.dismiss()
        screen.type(R.id.et_tax_number, "1234567890")
        screen.click(R.id.cb_check_tax_number)
        // The send button appears only after the tax number is found.
        waitUntil { screen.findViewById<View>(R.id.cb_send_sms_code).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.ckp_phone_numbers).pick(0)
        screen.click(R.id.cb_send_sms_code)
        waitUntil { screen.top() is SmsVerificationFragment }
        assertEquals("533*****43 numaralı telefonunuza gönderilen doğrulama kodunu giriniz.", screen.text(R.id.tv_description))
        // The code page asks for SMS permission, which shows up as the permission request intent
        // the activity starts.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).nextStartedActivity.action)
        // An SMS-DELIVER PDU from +31641600986 reading "How are you?".
        val pdu = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // The broadcast carries the pdus and format extras the way the platform's SMS intent does.
        val sms = Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp")
        RuntimeEnvironment.getApplication().sendBroadcast(sms)
        settle()
        // The receiver logs the message body under the tag SMS.
        assertEquals(listOf("How are you?"), ShadowLog.getLogsForTag("SMS").map { it.msg })
        // Pausing unregisters the receiver, so none remains registered with the application.
        controller.pause()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.broadcastReceiver is SmsReceiver })
        controller.stop().destroy()
    }

    @Test
    fun smsFilterLooksAtEveryPartOfTheMessage() {
        // The PDU above, once reading "Now are you?" and once "How are you?".
        val parts = listOf("CE", "C8").map { "07911326040000F0040B911346610089F60000208062917314080C${it}F71D14969741F977FD07"
            .chunked(2).map { b -> b.toInt(16).toByte() }.toByteArray() }
        // Both parts arrive in one intent. With the filter set to "How", only the second part's
        // text reaches the callback, so the filter is applied past the first part.
        val caught = mutableListOf<String>()
        SmsReceiver().apply { setFilter("How"); setCallback(object : Callback<String> { override fun onMessage(message: String) { caught += message } }) }
            .onReceive(RuntimeEnvironment.getApplication(), Intent().putExtra("pdus", parts.toTypedArray<Any>()).putExtra("format", "3gpp"))
        assertEquals(listOf("How are you?"), caught)
    }
}
