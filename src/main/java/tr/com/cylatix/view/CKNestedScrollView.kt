/*
 * Scroll view that hides the soft keyboard once a single vertical scroll step moves more than 25
 * pixels either way.
 */
package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.NestedScrollView

class CKNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // With oldt 70, t 100 gives 30 and hides the keyboard, while t 90 gives 20 and does not.
        if (t - oldt > 25 || oldt - t > 25) {
            // focusedChild is the direct child holding focus; its window token identifies the
            // window whose keyboard is hidden.
            val curView = focusedChild
            curView?.run {
                (curView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                        curView.windowToken,
                        0
                )
            }
        }
        // The base scroll handling still runs whether or not the keyboard was hidden.
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
