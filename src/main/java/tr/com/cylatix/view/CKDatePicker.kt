/*
 * A text field that opens a date dialog when clicked and writes the chosen date as day.month.year
 * with two-digit day and month. A Calendar field holds the last chosen date, so the dialog reopens
 * at that date. getDate parses the field's text back into a Date. setDate fills the text and, when
 * its "/"-separated parts parse, moves the calendar to that date.
 */
package tr.com.cylatix.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import tr.com.cylatix.util.decoration.DateMaskWatcher
import java.util.Calendar
import java.util.Date

class CKDatePicker(context: Context, attrs: AttributeSet) : CKTextInputEditText(context, attrs), View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Starts at the current time and is updated by onDateSet and by a successful setDate.
     */
    private val calendar = Calendar.getInstance()
    private var isPicked = false
    /**
     * When true, showDialog caps the picker at the current moment.
     */
    private var maxToday = false
    init {
        this.addTextChangedListener(DateMaskWatcher())
        initView(context, attrs, 0)
    }

    private fun initView(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        setOnClickListener(this)
    }

    /**
     * Left-pads to two characters: 3 gives "03", 12 stays "12".
     */
    private fun twoDigit(n: Int) = n.toString().padStart(2,'0')
    private fun showDialog() {
        // The calendar's month is 0-based, which is the form the dialog's constructor takes.
        val dialog = DatePickerDialog(
                context,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Replaces the OK handler: it marks the value as picked and forwards the picker's current
        // year, month and day to onDateSet.
        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok)
        ) { dialogInterface, which ->
            isPicked = true
            this.onDateSet(
                    dialog.datePicker,
                    dialog.datePicker.year,
                    dialog.datePicker.month,
                    dialog.datePicker.dayOfMonth
            )
        }
        // Cancel leaves both the text and the calendar unchanged.
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { dialogInterface, which -> }
        if (maxToday)
            // maxDate is in epoch milliseconds, so days after today cannot be chosen.
            dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    fun getDate(): Date? {
        // Returns null when the text has fewer than three "." parts or a part is not an integer.
        return try {
            val parts: List<String> = text.toString().split(".")
            val year = parts[2].trim().toInt()
            val month = parts[1].trim().toInt()
            val day = parts[0].trim().toInt()

            // Only year, month and day are set, so the time of day stays at the current time.
            // Calendar is lenient by default, so "31.02.2024" becomes 2 March 2024 rather than
            // null.
            val c = Calendar.getInstance()
            // set takes a 0-based month, so one is subtracted before setting. For "15.03.2024",
            // set(2024, 2, 15) gives 15 March.
            c.set(year, month - 1, day)
            c.time
        } catch (e: Exception) {
            null
        }
    }

    override fun onClick(v: View) {
        showDialog()
    }

    override fun onDateSet(datePicker: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // This is Kotlin's indexed set, meaning calendar.set(year, monthOfYear, dayOfMonth); the
        // month stays 0-based. Picking 5 March 2024 gives monthOfYear 2 and the text "05.03.2024".
        calendar[year, monthOfYear] = dayOfMonth
        setText("${twoDigit(dayOfMonth)}.${twoDigit(monthOfYear.inc())}.$year")
    }

    fun setDate(date: String) {
        // The text is set even when the parse below fails.
        setText(date)
        try {
            // Expects day/month/year, so "15/03/2024" moves the calendar to 15 March 2024. On any
            // failure the calendar and isPicked are left as they were.
            val parts: List<String> = date.split("/")
            val year = parts[2].trim().toInt()
            val month = parts[1].trim().toInt()
            val day = parts[0].trim().toInt()

            calendar.set(year, month - 1, day)
            isPicked = true
        } catch (ignored: Exception) {
        }
    }

    /**
     * Takes effect only for dialogs opened after this call.
     */
    fun setMaxToday(maxToday: Boolean) {
        this.maxToday = maxToday
    }
}
