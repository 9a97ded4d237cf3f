/*
 * Reports an EditText's full text as a String to a single lambda whenever the text changes.
 */
package tr.com.cylatix.util.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.setAfterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs from onTextChanged and passes the whole current text, so typing "c" after "ab"
            // hands the lambda "abc".
            afterTextChanged.invoke(editableText.toString())
        }

        override fun afterTextChanged(s: Editable?) {
        }
    })
}
