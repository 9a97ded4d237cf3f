package tr.com.cylatix.support

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.AppTest
import tr.com.cylatix.R
import tr.com.cylatix.deeplink.DeepLinkRouter

/** Reads the screens of the help and support jobs as a user sees them. */
abstract class SupportTest : AppTest() {
    private val started = mutableListOf<ActivityController<*>>()

    /** Starts [cls] as the user does; it is destroyed after the test, so its bus listeners go with it. */
    fun <T : Activity> start(cls: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    @After
    fun destroyActivities() = started.forEach { it.pause().stop().destroy() }

    /** The intent the app's deep-link router gives for cylatix://[host] (menu rows, FAQ links, alert buttons). */
    fun link(host: String) = DeepLinkRouter.resolveDeepLink(RuntimeEnvironment.getApplication(), Uri.parse("cylatix://$host"))
    fun FragmentActivity.top(): View = supportFragmentManager.fragments.last().requireView()
    fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    fun RecyclerView.visibilities(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<View>(id)?.visibility }
    fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tv_description)?.text?.toString()
    fun goBackOnDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_go_back).performClick()
}
