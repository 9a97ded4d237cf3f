/*
 * Exercises the staging endpoint menu. Tapping the main screen's logo starts EndPointActivity; its
 * first row stores NetworkModule.BASE_URL in the preference store and the menu finishes. A splash
 * whose endpoint cannot be reached shows the connection alert and also opens that menu.
 */
package tr.com.cylatix.main

import android.view.ViewGroup
import android.widget.ListView
import com.branotra.endpoint.menu.EndPointActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.di.modules.NetworkModule
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.splash.SplashActivity

class StagingToolsTest : ScreenTest() {
    @Test
    fun logoOpensTheEndpointMenuWhosePickIsStored() {
        logIn()
        val main = start(MainActivity::class.java)
        assertEquals("v1.8.9 - stub", main.text(R.id.tv_version))
        main.click(R.id.iv_logo)
        // Robolectric only records the intent the logo starts, so the test takes it from the main
        // screen's queue and starts the menu with it.
        val menu = start(EndPointActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = menu.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        assertEquals(NetworkModule.BASE_URL, CylaTixApp.preferenceStore.getBaseUrl())
        assertTrue(menu.isFinishing)
    }

    @Test
    fun splashErrorShowsTheAlertAndTheEndpointMenu() {
        // Nothing listens on port 1 of the loopback address, so the splash's first request fails
        // and takes the error path.
        CylaTixApp.preferenceStore.setEndPoint("http://127.0.0.1:1/")
        val splash = start(SplashActivity::class.java)
        assertEquals(EndPointActivity::class.java.name, next(splash).component!!.className)
        assertEquals("Bağlantı Hatası. Lütfen internet ayarlarınızı kontrol edin.", dialog()!!.text())
    }
}
