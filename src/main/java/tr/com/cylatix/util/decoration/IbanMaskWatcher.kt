/*
 * Spaces an IBAN into the 30-character mask as it is typed or pasted. beforeTextChanged records
 * whether an edit deletes text or inserts more than two characters. afterTextChanged leaves
 * deletions alone, inserts every separator into a paste that has no spaces, and adds a space at a
 * separator position for single keystrokes.
 */
package tr.com.cylatix.util.decoration

import android.text.Editable
import android.text.TextWatcher

class IbanMaskWatcher : TextWatcher {
    private val mask = "## #### #### #### #### #### ##"
    private var isRunning = false
    private var isDeleting = false
    private var isCopiedIban = false
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        isDeleting = count > after
        if (after > 2) {
            isCopiedIban = true
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // NoOp
    }

    override fun afterTextChanged(editable: Editable) {
        // isRunning stops the insert and delete calls below, which fire this watcher again, from
        // re-entering.
        if (isRunning || isDeleting) {
            return
        }
        isRunning = true
        val length = editable.length
        if (isCopiedIban && !editable.contains(' ')) {
            // Pasted text without spaces: insert the mask's separators throughout
            var index = 0
            // The bound reads the growing length, so each inserted space shifts the later
            // characters and is counted. Pasting 24 characters this way yields the full
            // 30-character spaced form.
            while (index <= editable.length) {
                val end = index + 1
                if (end < mask.length && end > 0) {
                    val start = end - 1
                    if (mask[start] != '#') {
                        editable.insert(start, mask, start, end)
                    }
                }
                index = end
            }
            isCopiedIban = false
        }
        // Anything past 30 characters is cut off.
        if (editable.length > mask.length) {
            editable.delete(mask.length, editable.length)
        }
        // Uses the length from before any paste insertion and is skipped after one. When typing
        // "123", mask[2] is a space, so the text becomes "12 3".
        if (length == editable.length && length < mask.length && length > 0) {
            val start = length - 1
            if (mask[start] != '#') {
                editable.insert(start, mask, start, length)
            }
        }
        isRunning = false
    }

}
