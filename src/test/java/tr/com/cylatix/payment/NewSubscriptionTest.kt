/*
 * Walks one new-subscription application end to end on a single NewSubscriptionActivity. The deep
 * link opens the query step, and an address result moves it to verification. The question form is
 * then checked and filled, an SMS code approves it, and the success step hands off to
 * PaymentActivity with the deposit URL. top waits until a given fragment type is newest and
 * returns its view, so each step reads the fragment the previous action added. The last check
 * reads the submitted application back from the server state.
 */
package tr.com.cylatix.payment

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.data.model.response.SubscriptionAddressResponse
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.click
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.pick
import tr.com.cylatix.main.text
import tr.com.cylatix.ui.newsubscription.InformationQueryFragment
import tr.com.cylatix.ui.newsubscription.InformationVerifyFragment
import tr.com.cylatix.ui.newsubscription.NewSubscriptionActivity
import tr.com.cylatix.ui.newsubscription.SubscriptionAddressViewModel
import tr.com.cylatix.ui.newsubscription.SubscriptionApproveFragment
import tr.com.cylatix.ui.newsubscription.SubscriptionQuestionListFragment
import tr.com.cylatix.ui.newsubscription.SubscriptionSuccessFragment
import tr.com.cylatix.ui.payment.PaymentActivity

/** J19: a new subscription application from the deep link to the deposit payment. */
class NewSubscriptionTest : ScreenTest() {
    /**
     * Waits until the newest fragment is a T, then returns that fragment's view; requireView
     * throws if the fragment has no view yet.
     */
    private inline fun <reified T : Fragment> NewSubscriptionActivity.top(): View {
        waitUntil { supportFragmentManager.fragments.lastOrNull() is T }
        return supportFragmentManager.fragments.last().requireView()
    }

    /**
     * Builds an address result carrying the given error text, or none; the other fields are what
     * the verify step shows.
     */
    private fun address(error: String? = null) =
        SubscriptionAddressResponse("H7001", "SY-7001", null, "Fenerbahçe Mah. Bağdat Cad. No:200 D:5 Kadıköy", "P7001", null, "Ayşe Yılmaz", null, error, null)

    @Test
    fun appliesAndOffersTheDepositPayment() {
        logIn()
        val app = start(NewSubscriptionActivity::class.java,
            DeepLinkRouter.resolveDeepLink(RuntimeEnvironment.getApplication(), Uri.parse("cylatix://new.subscription")))
        app.top<InformationQueryFragment>().findViewById<View>(R.id.applicationButton).performClick()
        assertEquals(app.getString(R.string.new_subscription_subscriber_application), app.text(R.id.toolbar_title))
        assertEquals("https://www.turkiye.gov.tr/ck-bogazici-elektrik-perakende-satis-bireysel-abonelik-basvurusu", shadowOf(app).nextStartedActivity.dataString)
        // Nothing in the app fills the address result (no endpoint returns it): the test gives it, as that source would.
        val addresses = ViewModelProvider(app.supportFragmentManager.fragments.last()).get(SubscriptionAddressViewModel::class.java).subscriptionAddressResponse
        addresses.value = address(error = "Adres bulunamadı.")
        shadowOf(Looper.getMainLooper()).idle()
        // An address carrying an error keeps the query step alone on the stack; only the
        // error-free result below adds the verify step.
        assertEquals(1, app.supportFragmentManager.fragments.size)
        addresses.value = address()
        val verify = app.top<InformationVerifyFragment>()
        assertEquals(listOf("Fenerbahçe Mah. Bağdat Cad. No:200 D:5 Kadıköy", app.getString(R.string.new_subscription_device_no), "SY-7001"),
            listOf(R.id.addressText, R.id.numberTitleText, R.id.numberText).map { verify.findViewById<TextView>(it).text.toString() })
        verify.findViewById<View>(R.id.continueButton).performClick()

        val questions = app.top<SubscriptionQuestionListFragment>()
        val form = questions.findViewById<LinearLayout>(R.id.ll_question_container)
        // Submitting with nothing filled stops at the first required question, and the dialog
        // shows its label.
        questions.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Abonelik Türü", dialog()!!.text())
        dialog()!!.dismiss()
        form.getChildAt(0).findViewById<View>(R.id.edit_text).pick(1)
        // After the second subscription type is picked, row 1 holds the tax-number question, so
        // the indexes below refer to that layout.
        assertEquals("Vergi Numarası", (form.getChildAt(1).tag as QuestionItem).label)
        form.getChildAt(1).findViewById<EditText>(R.id.edit_text).setText("1234567890")
        form.getChildAt(2).findViewById<RadioGroup>(R.id.radioGroup).getChildAt(0).performClick()
        questions.findViewById<View>(R.id.btn_submit).performClick()
        app.top<SubscriptionApproveFragment>()
        // Back from approval returns to the question list and its title. The same questions view
        // is then submitted again to reach approval.
        app.click(R.id.toolbar_back_button)
        assertEquals(app.getString(R.string.new_subscription_operations), app.text(R.id.toolbar_title))
        questions.findViewById<View>(R.id.btn_submit).performClick()

        val approve = app.top<SubscriptionApproveFragment>()
        val approval = approve.findViewById<LinearLayout>(R.id.ll_questions)
        val code = server.lastSmsCode()
        // Enters a code that is sure to differ from the one the server sent, so this first
        // approval fails with the wrong-code dialog.
        approval.getChildAt(0).findViewById<EditText>(R.id.et_otp_value).setText(if (code == "111111") "222222" else "111111")
        // Row 1 of the approval list is the consent checkbox, ticked along with the code.
        approval.getChildAt(1).findViewById<CheckBox>(R.id.checkbox).isChecked = true
        approve.findViewById<View>(R.id.btn_approve).performClick()
        waitUntil { dialog() != null }
        assertEquals("Doğrulama kodu hatalı. Lütfen tekrar deneyiniz.", dialog()!!.text())
        dialog()!!.dismiss()
        approval.getChildAt(0).findViewById<EditText>(R.id.et_otp_value).setText(code)
        approve.findViewById<View>(R.id.btn_approve).performClick()

        val success = app.top<SubscriptionSuccessFragment>()
        assertTrue(success.findViewById<TextView>(R.id.tv_message).text.startsWith("Abonelik başvurunuz alınmıştır. Takip numaranız: BA2001."))
        // The success step hides its back button, leaving the pay button as the way on.
        assertEquals(View.GONE, success.findViewById<View>(R.id.btn_back).visibility)
        success.findViewById<View>(R.id.btn_pay).performClick()
        val pay = shadowOf(app).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, pay.component!!.className)
        // The deposit page URL carries the tracking number BA2001 as its ref.
        assertEquals(server.baseUrl() + "payment/pay.html?ref=BA2001", pay.getStringExtra("key.payment_url"))
        assertTrue(app.isFinishing)
        // The phone number sent with the approval is the "Telefon Numarası" entry of the server's approval infos.
        val application = server.state().getAsJsonArray("customers")[0].asJsonObject.getAsJsonArray("applications")[0].asJsonObject
        assertEquals("5321234567", application["phoneNumber"].asString)
    }
}
