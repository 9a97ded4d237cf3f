/*
 * Small String helpers for parsing numbers, formatting with nulls as empty text and building an
 * Editable.
 */
package tr.com.cylatix.util.extension

import android.text.Editable
import android.text.SpannableStringBuilder
import java.util.Locale

fun String.toDoubleOrNull(): Double? =
    if (isBlank()) null else this.trim().toDouble()

fun String.formatNullsAsEmpty(vararg args: String?): String {
    val safeArgs = mutableListOf<String>()
    for (arg in args) {
        // A null argument becomes an empty string, so "%s-%s".formatNullsAsEmpty("a", null) gives "a-".
        safeArgs.add(arg ?: "")
    }

    return String.format(Locale.getDefault(), this, *safeArgs.toTypedArray())
}

/**
 * Keeps only the digits, so "a1b2" gives 12.
 */
fun String.extractInt() = this.replace(Regex("\\D+"), "").toInt()

fun String.isNotBlankText() = !this.isBlank()

fun String.toEditable() = SpannableStringBuilder(this) as Editable
