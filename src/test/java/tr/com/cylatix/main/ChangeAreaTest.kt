/*
 * Covers the area picker, reached from the first splash start and from a deep link once logged in.
 * On a first start, back shows a warning and keeps the picker open, and choosing an area stores it
 * and restarts at the splash. Logged in, choosing an area where the customer has no account offers
 * sign-up, and backing out of sign-up returns to the splash.
 */
package tr.com.cylatix.main

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import tr.com.cylatix.R
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.signup.SignUpFragment
import tr.com.cylatix.ui.splash.SplashActivity

class ChangeAreaTest : ScreenTest() {
    /**
     * Kept as a class name string, because the intents next() returns are compared by their
     * component's class name.
     */
    private val splash = SplashActivity::class.java.name

    @Test
    fun firstStartPicksAnAreaAndRestartsInIt() {
        // The splash's first started intent leads to the area picker, which the test then starts
        // itself.
        val screen = start(ChangeAreaActivity::class.java, next(start(SplashActivity::class.java)))
        // Back on the first start shows a warning dialog instead of finishing the screen.
        screen.onBackPressed()
        assertEquals(screen.getString(R.string.change_area_warning_message), dialog()!!.text())
        assertFalse(screen.isFinishing)
        dialog()!!.dismiss()
        screen.findViewById<RecyclerView>(R.id.rvAreas).row(R.id.tvAreaTitle, "Çamlıbel").performClick()
        assertEquals(splash, next(screen).component!!.className)
        assertEquals("CAMLIBEL", AppPreferences.area!!.shortName)
    }

    @Test
    fun loggedInWithoutAnAccountThereOffersSignUp() {
        logIn()
        next(start(SplashActivity::class.java))
        // The deep link is resolved only after the splash has run with the login in place.
        val link = DeepLinkRouter.resolveDeepLink(RuntimeEnvironment.getApplication(), Uri.parse("cylatix://changeArea"))
        val screen = start(ChangeAreaActivity::class.java, link)
        val rows = screen.findViewById<RecyclerView>(R.id.rvAreas)
        // Two area rows are listed here.
        assertEquals(2, rows.childCount)
        rows.row(R.id.tvAreaTitle, "Akdeniz").performClick()
        waitUntil { dialog() != null }
        assertEquals(screen.getString(R.string.there_is_no_an_account_in_chosen_area, "Akdeniz"), dialog()!!.text())
        dialog()!!.button(screen.getString(R.string.yes)).performClick()
        waitUntil { screen.shown() is SignUpFragment }
        screen.onBackPressed()
        assertEquals(splash, next(screen).component!!.className)
    }
}
