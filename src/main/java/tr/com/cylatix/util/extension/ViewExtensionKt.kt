package tr.com.cylatix.util.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates the given layout [resource] with this ViewGroup as parent, without attaching it.
 */
fun <T : ViewGroup> T.inflate(@LayoutRes resource: Int): View {
    // With attachToRoot false, this parent only supplies the layout params, so the caller must add
    // the view.
    return LayoutInflater.from(context).inflate(resource, this, false)
}

/**
 * Extension function to add an click action listener to a view.
 *
 * @param action function to be executed on view on click.
 */
fun <T : View> T.setClickAction(action: (() -> Unit)?) = setOnClickListener { runClickAction(action, it) }

/**
 * handles the onClick action on view.
 *
 * @param action function to be executed.
 * @param view the clicked view.
 */
private fun runClickAction(action: (() -> Unit)?, view: View) {
    action?.invoke()
}
