package tr.com.cylatix.util.feedback

import android.widget.Toast

/**
 * messageRes is a string resource id.
 */
interface Notifier {
    /**
     * duration expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    fun showMessage(messageRes: Int, duration: Int = Toast.LENGTH_SHORT)
}
