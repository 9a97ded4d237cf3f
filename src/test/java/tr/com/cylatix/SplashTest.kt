/*
 * Launches the splash activity, captures the first intent it starts and checks where it routes.
 * With no area stored it opens the area chooser with the fromSplash extra set to true. After
 * storeArea it opens the main screen instead.
 */
package tr.com.cylatix

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.splash.SplashActivity

/** J1: the start fetches the initialization, then routes by the stored area (the forced update: main/RulesTest). */
class SplashTest : AppTest() {
    /**
     * The splash can start its next screen after setup has returned, so the shadow is polled until
     * it records a started intent. The !! on return is safe only because waitUntil has already
     * seen a non-null intent.
     */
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
}
