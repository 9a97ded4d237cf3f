/*
 * Mirrors a PIN input into six fixed slots: each change rewrites every slot from the whole current
 * text and toggles the placeholder image beside it.
 */
package tr.com.cylatix.util.decoration

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class PinTextWatcher(
        private val textViews: List<TextView>,
        private val imageViews: List<ImageView>
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // For example, text "482" shows 4, 8 and 2 in slots 0 to 2 with their images gone, while
        // slots 3 to 5 are cleared and show their images; both lists need six entries.
        for (i in 0..5) {
            if (text!!.length > i) {
                textViews[i].text = "${text[i]}"
                imageViews[i].visibility = View.GONE
            } else {
                textViews[i].text = ""
                imageViews[i].visibility = View.VISIBLE
            }
        }
    }
}
