/*
 * Checks two app-wide rules through screens started by ScreenTest. The first is the splash
 * screen's forced update, which depends on app.minVersion in the server state. The second is that
 * each area keeps its own session when the user switches areas. Each test edits the server state
 * in place before the next screen starts, so that start reads the new value. The second test logs
 * in, passes the splash, then picks areas in ChangeAreaActivity and reads tokens and accounts
 * back.
 */
package tr.com.cylatix.main

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.splash.SplashActivity

class RulesTest : ScreenTest() {
    @Test
    fun forcedUpdateOnlyBelowTheMinimumVersion() {
        val app = server.state().getAsJsonObject("app")
        // 1.9 is above the installed 1.8.9 that MainActivity shows in StagingToolsTest, so the
        // splash shows the update dialog instead of moving on.
        app.addProperty("minVersion", "1.9")
        val old = start(SplashActivity::class.java)
        waitUntil { dialog() != null }
        assertEquals(old.getString(R.string.warn_need_update), dialog()!!.text())
        dialog()!!.findViewById<android.view.View>(R.id.btn_go_back).performClick()
        val store = shadowOf(old).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(server.baseUrl() + "pages/store.html", store.dataString)
        // 1.8.9 equals the installed version, and an equal version does not force an update, so
        // the splash goes on to area choice with no dialog.
        app.addProperty("minVersion", "1.8.9")
        val current = start(SplashActivity::class.java)
        assertEquals(ChangeAreaActivity::class.java.name, next(current).component!!.className)
        assertNull(dialog())
    }

    @Test
    fun eachAreaKeepsItsOwnSession() {
        logIn()
        next(start(SplashActivity::class.java))
        val store = CylaTixApp.preferenceStore
        // Starts a fresh area picker, taps the row titled title and returns the intent it starts.
        // It then drains the extra starts queued by pickers from earlier calls.
        fun pick(title: String) = start(ChangeAreaActivity::class.java).let {
            it.findViewById<RecyclerView>(R.id.rvAreas).row(R.id.tvAreaTitle, title).performClick()
            // Robolectric keeps finished screens subscribed, so an earlier pick's screen restarts too.
            next(it).also { _ -> while (shadowOf(it).nextStartedActivity != null) Unit }
        }
        pick("Çamlıbel")
        assertEquals(listOf("5000201"), AppPreferences.accounts)
        // After picking Çamlıbel, that area holds its own non-blank token, distinct from the
        // Boğaziçi one.
        assertNotEquals(store.getAreaToken("BOGAZICI"), store.getAreaToken("CAMLIBEL"))
        assertTrue(store.getAreaToken("CAMLIBEL").isNotBlank())
        pick("Boğaziçi")
        assertEquals("BOGAZICI", AppPreferences.area!!.shortName)
        // Picking Boğaziçi again brings back that area's logged-in session and its two accounts,
        // so the splash goes straight to MainActivity.
        assertEquals(MainActivity::class.java.name, next(start(SplashActivity::class.java)).component!!.className)
        assertTrue(AppPreferences.isLoggedIn())
        assertEquals(listOf("4000101", "4000102"), AppPreferences.accounts)
    }
}
