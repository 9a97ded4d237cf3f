package tr.com.cylatix.util.decoration

import android.text.Editable
import android.text.TextWatcher

class IbanMaskWatcher : TextWatcher {
    /**
     * Holds 24 digit slots and 6 spaces, 30 characters in all; longer text is cut to this length.
     */
    private val mask = "## #### #### #### #### #### ##"
    private var isRunning = false
    private var isDeleting = false
    private var isCopiedIban = false
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // A deletion is an edit that replaces more characters than it inserts. No formatting runs
        // then, so the user can delete spaces.
        isDeleting = count > after
        // Inserting more than 2 characters at once counts as a paste, and the whole text is
        // reformatted.
        if (after > 2) {
            isCopiedIban = true
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // NoOp
    }

    override fun afterTextChanged(str: Editable) {
        if (isRunning || isDeleting) {
            return
        }
        isRunning = true
        val length = str.length
        if (isCopiedIban && !str.contains(' ')) {
            // Pasted text without spaces: insert the mask's separators throughout
            var i = 0
            while (i <= str.length) {
                val i2 = i + 1
                if (i2 < mask.length && i2 > 0) {
                    val i3 = i2 - 1
                    if (mask[i3] != '#') {
                        str.insert(i3, mask, i3, i2)
                    }
                }
                i = i2
            }
            isCopiedIban = false
        }
        if (str.length > mask.length) {
            str.delete(mask.length, str.length)
        }
        // Uses the length from before any paste insertion and is skipped after one. When typing
        // "123", mask[2] is a space, so the text becomes "12 3".
        if (length == str.length && length < mask.length && length > 0) {
            val i3 = length - 1
            if (mask[i3] != '#') {
                str.insert(i3, mask, i3, length)
            }
        }
        isRunning = false
    }

}
