package tr.com.cylatix.main

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.AppTest
import tr.com.cylatix.R

/** Starts screens as the system would and stops them after the test, so none stays subscribed to RxBus. */
abstract class ScreenTest : AppTest() {
    private val started = mutableListOf<ActivityController<*>>()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    @After
    fun stopScreens() = started.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** The next activity [from] starts, waiting for the app's calls. */
    fun next(from: Activity): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Runs the main looper's clock on until animations end. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
fun FragmentActivity.shown() = supportFragmentManager.fragments.single { !it.isHidden }

/** The dialog on screen other than the progress spinner; the app's own dialogs show their text in tv_description, builder dialogs in android.R.id.message. */
fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is ProgressDialog }
fun Dialog.text() = (findViewById<TextView>(R.id.tv_description) ?: findViewById(android.R.id.message)).text.toString()
fun Dialog.button(label: String) = findViewById<ViewGroup>(R.id.ll_button_container).let { c ->
    (0 until c.childCount).map { c.getChildAt(it) as TextView }.first { it.text.toString() == label } }

/** Taps this picker, then row [index] of the list dialog it opens. */
fun View.pick(index: Int) = performClick().also { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index) }

/** The row of a list whose view [id] reads [label]. */
fun ViewGroup.row(id: Int, label: String): View =
    (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == label }
