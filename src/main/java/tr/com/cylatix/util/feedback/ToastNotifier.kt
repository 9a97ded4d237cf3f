/*
 * Implements Notifier by resolving a string resource through its Context and showing it as a toast
 * for the given duration.
 */
package tr.com.cylatix.util.feedback

import android.content.Context
import android.widget.Toast

class ToastNotifier(private val context: Context) : Notifier {
    private fun showToast(message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

    /**
     * duration is a Toast length constant; callers using Notifier's default get LENGTH_SHORT.
     */
    override fun showMessage(messageRes: Int, duration: Int) {
        showToast(context.getString(messageRes), duration)
    }
}
