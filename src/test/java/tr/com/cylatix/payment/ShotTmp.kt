package tr.com.cylatix.payment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.widget.LinearLayout
import java.io.File
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import tr.com.cylatix.R
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.click
import tr.com.cylatix.main.type
import tr.com.cylatix.ui.payment.PaymentActivity

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShotTmp : ScreenTest() {
    private fun shot(a: Activity, name: String) {
        val root = a.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("/tmp/build-pay/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test
    fun shots() {
        val pay = start(PaymentActivity::class.java, DeepLinkRouter.resolveDeepLink(RuntimeEnvironment.getApplication(), Uri.parse("cylatix://bill.payment")))
        settle(); shot(pay, "fast")
        pay.type(R.id.et_account_id, "4000101"); pay.click(R.id.btn_submit)
        waitUntil { pay.findViewById<LinearLayout>(R.id.ll_bills)?.childCount == 2 }
        settle(); shot(pay, "detail")
        pay.findViewById<LinearLayout>(R.id.ll_bills).getChildAt(1).performClick()
        waitUntil { pay.findViewById<android.view.View>(R.id.amountText) != null && pay.findViewById<android.widget.TextView>(R.id.amountText).text.isNotEmpty() }
        settle(); shot(pay, "bill")
        val web = start(PaymentActivity::class.java, PaymentActivity.createIntent(pay, paymentUrl = server.baseUrl() + "payment/pay.html?ref=x"))
        settle(); shot(web, "web")
        val fail = start(tr.com.cylatix.ui.payment.PaymentSuccessActivity::class.java, tr.com.cylatix.ui.payment.PaymentSuccessActivity.createIntent(pay, false, "Ödeme bankanız tarafından onaylanmadı"))
        settle(); shot(fail, "fail")
        val ok = start(tr.com.cylatix.ui.payment.PaymentSuccessActivity::class.java, tr.com.cylatix.ui.payment.PaymentSuccessActivity.createIntent(pay, true))
        settle(); shot(ok, "ok")
    }

    @Test
    fun subShots() {
        logIn()
        val app = start(tr.com.cylatix.ui.newsubscription.NewSubscriptionActivity::class.java)
        settle(); shot(app, "s0")
        val vm = androidx.lifecycle.ViewModelProvider(app.supportFragmentManager.fragments.last()).get(tr.com.cylatix.ui.newsubscription.SubscriptionAddressViewModel::class.java)
        vm.subscriptionAddressResponse.value = tr.com.cylatix.data.model.response.SubscriptionAddressResponse("H7001", "SY-7001", null, "Fenerbahçe Mah. Bağdat Cad. No:200 D:5 Kadıköy", "P7001", "01.06.2024", "Ayşe Yılmaz", null, null, null)
        waitUntil { app.supportFragmentManager.fragments.size == 2 }
        settle(); shot(app, "s1")
        app.click(R.id.continueButton)
        waitUntil { app.supportFragmentManager.fragments.size == 3 }
        settle(); shot(app, "s2")
        val form = app.findViewById<LinearLayout>(R.id.ll_question_container)
        form.getChildAt(0).findViewById<android.view.View>(R.id.edit_text).performClick()
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        form.getChildAt(1).findViewById<android.widget.RadioGroup>(R.id.radioGroup).getChildAt(1).performClick()
        settle(); shot(app, "s2b")
        form.getChildAt(1).findViewById<android.widget.RadioGroup>(R.id.radioGroup).getChildAt(0).performClick()
        app.click(R.id.btn_submit)
        waitUntil { app.supportFragmentManager.fragments.size == 4 }
        settle(); shot(app, "s3")
    }
}
