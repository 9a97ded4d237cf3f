package tr.com.cylatix.support

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.R
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.ui.web.WebFragment

/** Reads the screens of the help and support jobs as a user sees them. */
abstract class SupportTest : ScreenTest() {
    /** The intent the app's deep-link router gives for cylatix://[host] (menu rows, FAQ links, alert buttons). */
    fun link(host: String) = DeepLinkRouter.resolveDeepLink(RuntimeEnvironment.getApplication(), Uri.parse("cylatix://$host"))
    fun FragmentActivity.top(): View = supportFragmentManager.fragments.last().requireView()
    fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    fun RecyclerView.visibilities(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<View>(id)?.visibility }
    /** The address loaded by the web page screen (J27) once it is shown on top. */
    fun FragmentActivity.webPageUrl(): String {
        waitUntil { supportFragmentManager.fragments.last() is WebFragment }
        return shadowOf(top().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }
    fun goBackOnDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_go_back).performClick()
}
