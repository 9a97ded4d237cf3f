/*
 * Covers three sign-up paths. A new individual signs up from Home. A known customer signs up in
 * another area from Change area, with details already filled in. A third test checks the form's
 * own rules and the server refusing an ID that is already registered. Every accepted path ends at
 * the SMS code page, which is passed with confirmCode, then checks the login and the stored
 * customer. The top-level helpers type, click, error, top and confirmCode are also used by the
 * other tests in this package.
 */
package tr.com.cylatix.account

import android.Manifest
import android.app.DatePickerDialog
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.R
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.button
import tr.com.cylatix.main.click
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.row
import tr.com.cylatix.main.text
import tr.com.cylatix.main.type
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.signup.SignUpFragment
import tr.com.cylatix.ui.signup.SmsVerificationFragment
import tr.com.cylatix.ui.splash.SplashActivity

/**
 * setText replaces the field's content, so typing into a field again overwrites it rather than
 * appending.
 */
fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
/**
 * findViewById returns null for an id that is not in this view's tree, and performClick on it then
 * throws.
 */
fun View.click(id: Int) = findViewById<View>(id).performClick()
/**
 * Null when the layout shows no error.
 */
fun View.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()
/**
 * Returns the last visible fragment in the activity's manager, or null when no fragment is
 * visible.
 */
fun FragmentActivity.top() = supportFragmentManager.fragments.lastOrNull { it.isVisible }

/** Types the SMS code: first a wrong one, which the server refuses, then the one it sent. */
fun ScreenTest.confirmCode(screen: FragmentActivity) {
    // Picks whichever of the two six-digit strings differs from the sent code, so the first
    // attempt is always refused.
    screen.type(R.id.et_pin, if (server.lastSmsCode() == "000000") "111111" else "000000")
    screen.click(R.id.btn_confirm)
    waitUntil { dialog() != null }
    assertEquals("Doğrulama kodu hatalı. Lütfen tekrar deneyiniz.", dialog()!!.text())
    dialog()!!.dismiss()
    // The sent code is entered second. The caller then waits for whatever screen follows.
    screen.type(R.id.et_pin, server.lastSmsCode())
    screen.click(R.id.btn_confirm)
}

/** J7: sign up from Home and from Change area, with the SMS code the server sent. */
class SignUpTest : ScreenTest() {
    /** The visible page of the sign-up pager. */
    private fun FragmentActivity.form(): View = findViewById<ViewPager>(R.id.signUpPager).let { p ->
        (supportFragmentManager.fragments.first { it is SignUpFragment }).childFragmentManager.fragments[p.currentItem].requireView() }

    /**
     * DatePickerDialog months are zero-based, so updateDate(1990, 10, 5) means 5 November 1990,
     * stored as "1990-11-05".
     */
    private fun View.pickBirthDate() {
        click(R.id.et_date_of_birth)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 10, 5) }
            .getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * An area is stored first so the main screen opens with one.
     */
    private fun signUpHome(): MainActivity {
        storeArea()
        return start(MainActivity::class.java).also { it.click(R.id.tv_sign_up); settle() }
    }

    /**
     * The defaults are all valid, so a test can break one rule at a time by overriding a single
     * argument.
     */
    private fun View.fillIndividual(id: String, password: String = "Guclu1234", phone: String = "5551112233") {
        type(R.id.et_person_id_number, id)
        type(R.id.et_first_name, "Ali")
        type(R.id.et_last_name, "Kaya")
        type(R.id.et_new_password, password)
        type(R.id.et_phone_number, phone)
        type(R.id.et_email, "ali@example.com")
    }

    @Test
    fun signsUpFromHomeAndIsLoggedIn() {
        val main = signUpHome()
        val form = main.form()
        // This ID is new to the server, unlike 10000000146, which is already registered.
        form.fillIndividual("20000000046")
        form.pickBirthDate()
        // The first attempt, made without accepting the agreement, only shows a warning.
        form.click(R.id.btn_sign_up)
        assertEquals(main.getString(R.string.warn_approve_signup_contract), dialog()!!.text())
        dialog()!!.dismiss()
        form.click(R.id.cb_agreement)
        form.click(R.id.btn_sign_up)
        waitUntil { main.top() is SmsVerificationFragment }
        // The typed phone 5551112233 is shown masked as "555*****33".
        assertEquals("555*****33 numaralı telefonunuza gönderilen doğrulama kodunu giriniz.", main.text(R.id.tv_description))
        confirmCode(main)
        waitUntil { main.text(R.id.tv_customer_name) == "Ali Kaya" }
        assertTrue(AppPreferences.isLoggedIn())
        val saved = server.state().getAsJsonArray("customers").map { it.asJsonObject }.first { it["id"].asString == "20000000046" }
        assertEquals("1990-11-05", saved["birthDate"].asString)
    }

    @Test
    fun signsUpInANewAreaFromChangeAreaWithTheKnownDetails() {
        logIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS)
        // The start stores the area list; the system then destroys the finished splash.
        Robolectric.buildActivity(SplashActivity::class.java).setup().also { next(it.get()) }.pause().stop().destroy()
        // The deep link resolves into the intent used to start ChangeAreaActivity.
        val link = DeepLinkRouter.resolveDeepLink(RuntimeEnvironment.getApplication(), Uri.parse("cylatix://changeArea"))
        val screen = start(ChangeAreaActivity::class.java, link)
        // Choosing an area and answering yes leads to the sign-up form for that area.
        screen.findViewById<RecyclerView>(R.id.rvAreas).row(R.id.tvAreaTitle, "Akdeniz").performClick()
        waitUntil { dialog() != null }
        dialog()!!.button(screen.getString(R.string.yes)).performClick()
        waitUntil { screen.top() is SignUpFragment }
        settle()
        val form = screen.form()
        // The logged-in customer's details are already filled in, so only the password and birth
        // date are entered.
        assertEquals("10000000146", form.findViewById<TextView>(R.id.et_person_id_number).text.toString())
        assertEquals("Yılmaz", form.findViewById<TextView>(R.id.et_last_name).text.toString())
        assertEquals("ayse.yilmaz@example.com", form.findViewById<TextView>(R.id.et_email).text.toString())
        form.type(R.id.et_new_password, "Akdeniz123")
        form.pickBirthDate()
        form.click(R.id.tv_agreement)
        form.click(R.id.btn_sign_up)
        waitUntil { screen.top() is SmsVerificationFragment }
        assertEquals("532*****67 numaralı telefonunuza gönderilen doğrulama kodunu giriniz.", screen.text(R.id.tv_description))
        confirmCode(screen)
        // A successful sign-up in the new area restarts from the splash, with AKDENIZ now stored
        // as the area.
        assertEquals(SplashActivity::class.java.name, next(screen).component!!.className)
        assertEquals("AKDENIZ", AppPreferences.area!!.shortName)
        assertEquals("Ayşe Yılmaz", AppPreferences.customer!!.displayName)
    }

    @Test
    fun formRulesAndTheServersRefusal() {
        val main = signUpHome()
        val form = main.form()
        // Submitting the empty form flags the ID field first.
        form.click(R.id.btn_sign_up)
        assertEquals(main.getString(R.string.warn_invalid_person_id_number), form.error(R.id.til_person_id_number))
        // A valid ID with this password is stopped by the password format rule.
        form.fillIndividual("10000000146", password = "zayifsifre1")
        form.pickBirthDate()
        form.click(R.id.cb_agreement)
        form.click(R.id.btn_sign_up)
        assertEquals(main.getString(R.string.warn_password_format), form.error(R.id.til_new_password))
        // The phone 4441112233 fails the phone format rule.
        form.fillIndividual("10000000146", phone = "4441112233")
        form.click(R.id.btn_sign_up)
        assertEquals(main.getString(R.string.warn_phone_format), form.error(R.id.til_phone_number))
        // With every field valid, the server refuses the sign-up because the ID is already
        // registered.
        form.fillIndividual("10000000146")
        form.click(R.id.btn_sign_up)
        waitUntil { dialog() != null }
        assertEquals("Bu kimlik numarasıyla kayıtlı bir kullanıcı bulunmaktadır.", dialog()!!.text())
        dialog()!!.dismiss()
        // Switching to corporate shows the corporate fields, where a five-digit tax number is
        // rejected on screen.
        main.click(R.id.corporate)
        settle()
        val corporate = main.form()
        assertEquals(View.VISIBLE, corporate.findViewById<View>(R.id.ll_corporate_fields).visibility)
        corporate.type(R.id.et_tax_number, "12345")
        corporate.click(R.id.btn_sign_up)
        assertEquals(main.getString(R.string.warn_invalid_tax_number), corporate.error(R.id.til_tax_number))
    }
}
