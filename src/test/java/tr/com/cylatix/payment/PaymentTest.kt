/*
 * Drives PaymentActivity's fast-payment lookup and its online-payment web screen. fastPayment
 * opens the screen from the bill-payment deep link, lookUp types an installation number and
 * submits, and bills reads the bill rows. payOnBankPage acts as the bank page: it posts the page's
 * form over HTTP and passes the redirect target to the WebView client, which reads the payment
 * outcome from that URL. Tests chain screens by taking each started intent with next and starting
 * it themselves.
 */
package tr.com.cylatix.payment

import android.net.Uri
import android.webkit.WebView
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.R
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.click
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.row
import tr.com.cylatix.main.text
import tr.com.cylatix.main.type
import tr.com.cylatix.ui.payment.FastPaymentDetailFragment
import tr.com.cylatix.ui.payment.PaymentActivity
import tr.com.cylatix.ui.payment.PaymentSuccessActivity

/** J15 fast payment and J14 pay online; the stand-in bank page refuses a payment unless a test allows it. */
class PaymentTest : ScreenTest() {
    private fun fastPayment() = start(PaymentActivity::class.java,
        DeepLinkRouter.resolveDeepLink(RuntimeEnvironment.getApplication(), Uri.parse("cylatix://bill.payment")))

    /**
     * Types first, then taps submit, so the submit reads the new number.
     */
    private fun PaymentActivity.lookUp(id: String) = type(R.id.et_account_id, id).also { click(R.id.btn_submit) }

    private fun PaymentActivity.bills() = findViewById<LinearLayout>(R.id.ll_bills)

    /** WebView does not navigate here: submits the bank page's form as the page would, then hands the client the URL it lands on. */
    private fun PaymentActivity.payOnBankPage() {
        val view = findViewById<WebView>(R.id.paymentWebView)
        val page = URL(shadowOf(view).lastLoadedUrl)
        // Reads the HTML of the page the client last loaded and takes the form's action. The
        // action is resolved against the page URL, so a relative path still works.
        val post = URL(page, Regex("action=\"([^\"]+)\"").find(page.readText())!!.groupValues[1]).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header, which names the page the form lands
        // on, stays readable.
        post.instanceFollowRedirects = false
        post.doOutput = true
        // With doOutput on, writing this body makes the request a POST.
        post.outputStream.use { it.write("card=4111111111111111".toByteArray()) }
        // getHeaderField sends the request; the redirect target is handed to onPageStarted as if
        // the WebView had begun loading it.
        shadowOf(view).webViewClient.onPageStarted(view, post.getHeaderField("Location"), null)
    }

    @Test
    fun fastPaymentListsTheUnpaidBillsOfAnInstallation() {
        val pay = fastPayment()
        // Four digits fail the five-character minimum before any request is made.
        pay.lookUp("4000")
        assertEquals("Tesisat numarası en az 5 karakter olmalıdır.", pay.findViewById<TextInputLayout>(R.id.til_account_id).error)
        // 99999 passes the length check but matches no installation on the server.
        pay.lookUp("99999")
        waitUntil { dialog() != null }
        assertEquals("Bu numaraya ait tesisat bulunamadı.", dialog()!!.text())
        dialog()!!.dismiss()
        // 4000102 exists but has no unpaid bills, so the detail fragment shows the empty message;
        // retry returns to the lookup.
        pay.lookUp("4000102")
        waitUntil { pay.supportFragmentManager.fragments.any { it is FastPaymentDetailFragment } }
        assertEquals("Bu tesisata ait ödenmemiş fatura bulunmamaktadır.", pay.text(R.id.tv_message))
        pay.click(R.id.tv_retry)
        pay.lookUp("4000101")
        waitUntil { pay.bills()?.childCount == 2 }
        assertEquals("Caferağa Mah. Moda Cad. No:12 D:3 Kadıköy", pay.text(R.id.tv_address))
        assertEquals("Ay*** Yı***", pay.text(R.id.tv_full_name))
        assertEquals("₺391,70", pay.bills().row(R.id.tv_due_date, "Mayıs 2024").findViewById<android.widget.TextView>(R.id.tv_amount).text.toString())
    }

    @Test
    fun paysABillFromItsDetailAndRefreshesIt() {
        // Lets the bank page accept, so its redirect leads to a successful result screen.
        server.setPaymentSucceeds(true)
        val pay = fastPayment()
        pay.lookUp("4000101")
        waitUntil { pay.bills()?.childCount == 2 }
        pay.bills().row(R.id.tv_due_date, "Mayıs 2024").performClick()
        waitUntil { pay.findViewById<android.view.View>(R.id.amountText) != null && pay.text(R.id.amountText) == "₺391,70" }
        pay.click(R.id.payButton)
        val web = start(PaymentActivity::class.java, next(pay))
        web.payOnBankPage()
        val result = start(PaymentSuccessActivity::class.java, next(web))
        assertTrue(web.isFinishing)
        result.click(R.id.paymentSuccessButton)
        assertTrue(result.isFinishing)
        // After the May 2024 bill is paid, the pay button reads as paid and one of the two bills
        // remains.
        waitUntil { pay.text(R.id.payButton) == pay.getString(R.string.subscription_paid_the_invoice) && pay.bills().childCount == 1 }
    }

    @Test
    fun paymentResultIsReadFromTheUrlThePageOpens() {
        val url = server.baseUrl() + "payment/pay.html?ref=4000101-202405"
        val web = start(PaymentActivity::class.java, PaymentActivity.createIntent(RuntimeEnvironment.getApplication(), paymentUrl = url))
        val view = web.findViewById<WebView>(R.id.paymentWebView)
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        // A page start on the payment page itself carries no result, so nothing starts and the
        // screen stays open.
        shadowOf(view).webViewClient.onPageStarted(view, url, null)
        assertNull(shadowOf(web).nextStartedActivity)
        assertFalse(web.isFinishing)
        // No test here lets the bank page accept, so it refuses and the result screen shows the
        // bank's refusal text.
        web.payOnBankPage()
        assertEquals("Ödeme bankanız tarafından onaylanmadı", start(PaymentSuccessActivity::class.java, next(web)).text(R.id.errorMessageText))
        val bare = start(PaymentActivity::class.java, PaymentActivity.createIntent(RuntimeEnvironment.getApplication(), paymentUrl = url))
        // A result URL with status FAILED, reached without the bank form, gives the general
        // failure text instead.
        bare.findViewById<WebView>(R.id.paymentWebView).let { shadowOf(it).webViewClient.onPageStarted(it, server.baseUrl() + "payment/result.html?status=FAILED", null) }
        assertEquals("Ödeme gerçekleştirilemedi.", start(PaymentSuccessActivity::class.java, next(bare)).text(R.id.errorMessageText))
    }
}
