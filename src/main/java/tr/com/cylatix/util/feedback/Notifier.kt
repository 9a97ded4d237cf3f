package tr.com.cylatix.util.feedback

import android.content.Context
import android.widget.Toast

/**
 * messageRes is a string resource id.
 */
interface Notifier {
    /**
     * duration expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    fun showMessage(messageRes: Int, duration: Int = Toast.LENGTH_SHORT)

    companion object {
        /** A short toast for callers that hold a Context rather than the injected Notifier. */
        fun showMessage(context: Context, messageRes: Int) = ToastNotifier(context).showMessage(messageRes)
    }
}
