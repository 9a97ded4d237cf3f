/*
 * Rebuilds a colored password checklist in a TextView after every edit. updateRequirements tests
 * for at least 8 characters and for at least one lowercase letter, one uppercase letter and one
 * digit. Each requirement line is then appended through appendColoredLine, colored by whether its
 * check passed, and the TextView is made visible. An empty field still shows the list, with every
 * check failed.
 */
package tr.com.cylatix.util.decoration

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

class PasswordStrengthWatcher(private val validationTextView: TextView) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable) {
        updateRequirements(editable.toString())
    }

    private fun updateRequirements(password: String) {
        val lengthOk = password.length >= 8
        var lowercaseOk = false
        var uppercaseOk = false
        var digitOk = false
        // The else-if chain gives each character at most one class, and characters in none of the
        // three classes, such as symbols, count toward no check. Character applies Unicode rules,
        // so non-ASCII letters also count as lower or upper case.
        for (char in password.toCharArray()) {
            if (Character.isLowerCase(char)) lowercaseOk = true
            else if (Character.isUpperCase(char)) uppercaseOk = true
            else if (Character.isDigit(char)) digitOk = true
        }
        // The heading line passes only when all three classes are present. For example, "abcdEFG1"
        // passes every check, while "abcdefgh" fails the heading, uppercase and digit checks.
        val atLeastOneOfEachTypeOk = lowercaseOk && uppercaseOk && digitOk
        val builder = SpannableStringBuilder()
        builder.append("\n")
        appendColoredLine(builder, "○ En az 8 karakterden oluşmalıdır", lengthOk, neutral = false)
        builder.append("\n")
        appendColoredLine(builder, "○ En az 1 tane içermelidir;", atLeastOneOfEachTypeOk, neutral = false)
        builder.append("\n\t\t")
        appendColoredLine(builder, "• Küçük Harf  ", lowercaseOk, neutral = false)
        appendColoredLine(builder, "• Büyük Harf  ", uppercaseOk, neutral = false)
        appendColoredLine(builder, "• Rakam  ", digitOk, neutral = false)
        validationTextView.visibility = View.VISIBLE
        validationTextView.text = builder
    }

    private fun appendColoredLine(
        ssb: SpannableStringBuilder,
        text: String,
        isValid: Boolean,
        neutral: Boolean
    ) {
        // The span covers exactly the text just appended, from the builder's length before the
        // append to its length after.
        val color = if (neutral) neutralColor(isValid) else validOrErrorColor(isValid)
        val start = ssb.length
        ssb.append(text)
        val end = ssb.length
        ssb.setSpan(
            ForegroundColorSpan(color), start, end,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }

    private fun validOrErrorColor(isValid: Boolean): Int {
        return Color.parseColor(if (isValid) "#3dae2b" else "#d63a3a")
    }

    private fun neutralColor(isActive: Boolean): Int {
        return Color.parseColor(if (isActive) "#3dae2b" else "#4d4d4d")
    }
}
