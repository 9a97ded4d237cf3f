/*
 * Inserts the separators of a caller-given mask, where '#' marks an input position, while text is
 * typed or pasted. Flags set in beforeTextChanged tell afterTextChanged whether to skip a
 * deletion. For a paste, they also tell it to run applyMask before the per-keystroke step.
 */
package tr.com.cylatix.util.decoration

import android.text.Editable
import android.text.TextWatcher

class MaskWatcher(private val mask: String) : TextWatcher {
    private var isCopied = false
    private var isRunning = false
    private var isDeleting = false
    override fun afterTextChanged(editable: Editable) {
        if (isRunning || isDeleting) {
            return
        }
        isRunning = true
        // A paste counts as unmasked when the mask's last separator is absent from the text. The
        // mask therefore needs at least one non-'#' character, or last throws.
        if (isCopied && !editable.contains(mask.last { it != '#' })) {
            applyMask(editable)
        }
        val length = editable.length
        if (length < mask.length) {
            // With the mask "##/##", typing "12" appends "/", and the text "123" gets "/" inserted
            // at index 2, giving "12/3".
            if (mask[length] != '#') {
                if (!editable.contains(mask[length])) {
                    editable.append(mask[length])
                }
            } else if (length > 0) {
                val start = length - 1
                if (mask[start] != '#') {
                    editable.insert(start, mask, start, length)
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

    private fun applyMask(editable: Editable) {
        // Scanning starts at index 2, so separators at mask positions 0 and 1 are never inserted
        // here.
        var index = 2
        var end = 0
        while (index <= editable.length) {
            end = index + 1
            if (end < mask.length && end > 0) {
                val start = end - 1
                if (mask[start] != '#') {
                    editable.insert(start, mask, start, end)
                }
            }
            index = end
        }
        isCopied = false
    }
}
