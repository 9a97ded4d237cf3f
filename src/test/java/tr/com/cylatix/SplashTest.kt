package tr.com.cylatix

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.splash.SplashActivity

class SplashTest : AppTest() {
    @Test
    fun opensChangeAreaWithNoAreaStored() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { shadowOf(splash).nextStartedActivity?.let { assertEquals(ChangeAreaActivity::class.java.name, it.component!!.className); true } ?: false }
    }
}
