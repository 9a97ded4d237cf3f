package tr.com.cylatix

import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.splash.SplashActivity

/** J1: the start fetches the initialization, then routes by the stored area or forces an update. */
class SplashTest : AppTest() {
    private fun nextActivityFromSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        waitUntil { next = shadowOf(splash).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun opensChangeAreaWithNoAreaStored() {
        val next = nextActivityFromSplash()
        assertEquals(ChangeAreaActivity::class.java.name, next.component!!.className)
        assertEquals(true, next.getBooleanExtra("fromSplash", false))
    }

    @Test
    fun opensMainWithAnAreaStored() {
        storeArea()
        assertEquals(MainActivity::class.java.name, nextActivityFromSplash().component!!.className)
    }

    @Test
    fun forcesAnUpdateWhenTheServerAsksForANewerVersion() {
        server.state().getAsJsonObject("app").addProperty("minVersion", "2.0.0")
        storeArea()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(splash.getString(R.string.warn_need_update), dialog.findViewById<TextView>(R.id.tv_description).text.toString())
        dialog.findViewById<TextView>(R.id.btn_go_back).performClick()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(server.baseUrl() + "pages/store.html", store.dataString)
    }
}
