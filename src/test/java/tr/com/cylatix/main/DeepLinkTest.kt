/*
 * Checks that home menu rows, found by their label, start their screens. These are a web page
 * under the test server's base URL and the area picker with fromSplash false. A logged-out user
 * asking for a new subscription gets a login warning and no screen.
 */
package tr.com.cylatix.main

import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.R
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.splash.SplashActivity
import tr.com.cylatix.ui.web.WebActivity

class DeepLinkTest : ScreenTest() {
    @Test
    fun homeMenuRowsOpenTheirScreens() {
        storeArea()
        val main = start(MainActivity::class.java, next(start(SplashActivity::class.java)))
        val menu = main.findViewById<LinearLayout>(R.id.ll_menu)
        menu.row(R.id.tv_name, "Şeffaf Fatura").performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(server.baseUrl() + "pages/seffaf-fatura.html", web.getStringExtra("key.url"))
        menu.row(R.id.tv_name, "Bölge Değiştir").performClick()
        val area = shadowOf(main).nextStartedActivity
        assertEquals(ChangeAreaActivity::class.java.name, area.component!!.className)
        // The default of true means a missing extra fails the check instead of passing.
        assertFalse(area.getBooleanExtra("fromSplash", true))
        menu.row(R.id.tv_name, "Yeni Abonelik").performClick()
        assertEquals(main.getString(R.string.warn_login_to_continue), dialog()!!.text())
        // nextStartedActivity removes each intent it returns, so null here means nothing was
        // started after the area picker.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
