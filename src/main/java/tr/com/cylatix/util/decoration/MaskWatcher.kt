package tr.com.cylatix.util.decoration

import android.text.Editable
import android.text.TextWatcher

class MaskWatcher(private val mask: String) : TextWatcher {
    private var isCopied = false
    private var isRunning = false
    private var isDeleting = false
    override fun afterTextChanged(str: Editable) {
        if (isRunning || isDeleting) {
            return
        }
        isRunning = true
        if (isCopied && !str.contains(mask.last { it != '#' })) {
            applyMask(str)
        }
        val length = str.length
        // With mask "##/##", typing "12" appends "/". A literal already found anywhere in the text
        // is not appended again; it is inserted before the last digit instead.
        if (length < mask.length) {
            if (mask[length] != '#') {
                if (!str.contains(mask[length])) {
                    str.append(mask[length])
                }
            } else if (length > 0) {
                // Typing the next digit when the previous mask slot is a literal inserts that
                // literal before the digit: "123" becomes "12/3".
                val i2 = length - 1
                if (mask[i2] != '#') {
                    str.insert(i2, mask, i2, length)
                }
            }
        }
        isRunning = false
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        isDeleting = count > after
        if (after > 2) {
            isCopied = true
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    private fun applyMask(str: Editable) {
        // Starts at index 2, so the first two mask characters are never given a literal; the mask
        // is expected to begin with two placeholders.
        var i = 2
        var i2 = 0
        while (i <= str.length) {
            i2 = i + 1
            if (i2 < mask.length && i2 > 0) {
                val i3 = i2 - 1
                if (mask[i3] != '#') {
                    str.insert(i3, mask, i3, i2)
                }
            }
            i = i2
        }
        isCopied = false
    }
}
