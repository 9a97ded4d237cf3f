/*
 * Runs the launcher activity and waits until it either starts another activity or shows a dialog.
 * If another activity was started, that activity is built from the intent and given time to load.
 * The test then prints the texts of whatever is on top and saves a PNG rendering of it. The
 * optional start.area property stores an area before anything runs.
 */
package tr.com.cylatix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README): the launcher activity against the stand-in server, then the screen it opens.
 * -Dstart.area=BOGAZICI (or CAMLIBEL, AKDENIZ) stores an area first; without it none is stored.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTest() {
    @Test
    fun start() {
        // The property value is reshaped into the stored name: for example BOGAZICI is lowercased
        // to bogazici and its first letter is raised, giving "CK Bogazici". A missing or blank
        // value stores nothing.
        System.getProperty("start.area")?.takeIf { it.isNotBlank() }?.let { storeArea("CK " + it.lowercase().replaceFirstChar(Char::uppercase)) }
        var activity: Activity = Robolectric.buildActivity(tr.com.cylatix.ui.splash.SplashActivity::class.java).setup().get()
        // Whichever happens first ends the wait, since the splash may show a dialog instead of
        // moving on.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null }
        // This consumes the intent peeked at above. When only a dialog appeared it is null, and
        // the splash remains the screen that is reported.
        shadowOf(activity).nextStartedActivity?.let { next ->
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            // Forty rounds of 50 ms sleeps give the new screen about two seconds to load before it
            // is captured.
            repeat(40) { waitUntil { true }; Thread.sleep(50) }
        }
        println("Screen: " + activity.javaClass.simpleName)
        // A dialog that is still showing takes precedence over the activity window, so the capture
        // shows what is on top.
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
        printTexts(root)
        // Bitmap.createBitmap throws on a width or height of zero, so a view that was never laid
        // out still yields a 1×1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, so the target folder has to exist there.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
