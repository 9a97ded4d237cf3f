/*
 * Reformats typed text as a DD.MM.YYYY date. onTextChanged strips non-digits, corrects the day,
 * month and year digits, and stores the formatted result in updatedText. afterTextChanged then
 * replaces the whole Editable with that result. The editing flag and the comparison with
 * updatedText keep the watcher from reacting to its own replacement.
 */
package tr.com.cylatix.util.decoration

import android.text.Editable
import android.text.TextWatcher
import java.util.Locale

class DateMaskWatcher : TextWatcher {
    private var editing = false
    private var updatedText: String? = null
    /**
     * Returns the day digits followed by the corrected month, with the day capped at that month's
     * last day. For example, day "31" and month "4" make the month "04", which has 30 days, so the
     * result is "3004". A month such as "0" leaves the day unchanged.
     */
    private fun getDayNumberForMonth(number: String, days: String): String {
        val monthsOf31Days = intArrayOf(1, 3, 5, 7, 8, 10, 12)
        val monthsOf30Days = intArrayOf(4, 6, 9, 11)
        val february = intArrayOf(2)
        return when (correctMonth(number).toInt()) {
            in monthsOf31Days -> clampDay(monthsOf31Days, days, 31) + correctMonth(number)
            in monthsOf30Days -> clampDay(monthsOf30Days, days, 30) + correctMonth(number)
            in february -> clampDay(february, days, 29) + correctMonth(number)
            else -> days + correctMonth(number)
        }
    }

    private fun clampDay(months: IntArray, days: String, endOfMonth: Int): String {
        return if (days.toInt() > endOfMonth) {
            endOfMonth.toString()
        } else {
            days
        }
    }

    /**
     * A single digit from 2 to 9 can only be a month on its own, so it is zero-padded ("4" becomes
     * "04"). A two-digit value above 12 drops its last digit ("13" becomes "1").
     */
    private fun correctMonth(number: String): String {
        if (number.length == 1
            && number.toInt() in 2..9
        ) {
            return "0$number"
        }
        var value = number
        if (number.length == 2
            && number.toInt() > 12
        ) {
            value = number.substring(0, 1)
        }
        return value
    }

    /**
     * Only a one- or two-digit year is checked. A lone 0 or 3 to 9 is removed, and a two-digit
     * start other than 19 or 20 is cut to its first digit ("25" becomes "2"). Longer years pass
     * unchanged.
     */
    private fun correctYear(number: String): String {
        var value = number
        if (number.length == 1) {
            if (number.toInt() > 2
                && number.toInt() < 10
                || number.toInt() == 0
            ) {
                return ""
            }
        }
        if (number.length == 2) {
            if (number.toInt() < 19 || number.toInt() > 20) {
                value = number.substring(0, 1)
            }
        }
        return value
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (charSequence.toString() != updatedText && !editing) {
            val originalString = charSequence.toString()
            var cleanString = originalString.replace("\\D".toRegex(), "")
            // Up to two digits can only be the day: correctDay pads "4" to "04" and cuts "35" to
            // "3".
            if (cleanString.length <= MIN_LENGTH) {
                updatedText = correctDay(cleanString)
                return
            } else if (cleanString.length > MAX_LENGTH) {
                cleanString = cleanString.substring(0, MAX_LENGTH)
            }
            val mask: String
            if (cleanString.length <= 4) {
                val month = cleanString.substring(2)
                val day = cleanString.substring(0, 2)
                val dayAndMonth = getDayNumberForMonth(month, day)
                val firstPart = dayAndMonth.substring(0, 2)
                val lastPart = dayAndMonth.substring(2)
                mask = String.format(Locale.US, "%s.%s", firstPart, lastPart)
            } else {
                // With five or more digits, the first four are used as they are and only the year
                // is corrected. For example, "30045" gives "30.04." because the year digit 5 is
                // removed.
                val dayAndMonth = cleanString.substring(0, 4)
                val year = correctYear(cleanString.substring(4))
                val digits = dayAndMonth + year
                val firstPart = digits.substring(0, 2)
                val middlePart = digits.substring(2, 4)
                val lastPart = digits.substring(4)
                mask = String.format(Locale.US, "%s.%s.%s", firstPart, middlePart, lastPart)
            }
            updatedText = mask
        }
    }

    override fun afterTextChanged(editable: Editable) {
        if (editing) {
            return
        }
        editing = true
        editable.clear()
        editable.insert(0, updatedText)
        editing = false
    }

    private fun correctDay(number: String): String {
        if (number.length == 1 && number.toInt() > 3) {
            return "0$number"
        }
        var value = number
        if (number.length == 2 && number.toInt() > 31) {
            value = number.substring(0, 1)
        }
        return value
    }

    companion object {
        private const val MIN_LENGTH = 2
        private const val MAX_LENGTH = 8
    }
}
