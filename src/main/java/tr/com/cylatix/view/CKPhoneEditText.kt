/*
 * Phone-number field that shows a leading 0 and the pattern "0(###) ### ####" but returns only the
 * digits after that 0. Focus adds the 0 when the text lacks the "0(" start, PhonePrefixWatcher
 * puts "0(" before input starting with another character, and MaskWatcher gets the pattern.
 */
package tr.com.cylatix.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import tr.com.cylatix.util.decoration.MaskWatcher

open class CKPhoneEditText(context: Context?, attrs: AttributeSet?) :
  CKTextInputEditText(context, attrs) {

  init {
    // The prefix watcher is registered first, so it runs before the mask watcher on each change.
    this.addTextChangedListener(PhonePrefixWatcher(this))
    this.addTextChangedListener(MaskWatcher("0(###) ### ####"))
    typeface = loadTypeface(context, attrs)
  }

  /**
   * Keeps digits only and drops one leading 0: "0(555) 123 4567" becomes "5551234567", and an
   * empty field gives "".
   */
  override fun getTextAsString(): String {
    return super.getTextAsString()
      .replace("[^0-9]".toRegex(), "")
      .removePrefix("0")
  }

  override fun getTextTrimmed(): String {
    return text.toString()
      .replace("[^0-9]".toRegex(), "")
      .trim()
      .removePrefix("0")
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    includeFontPadding = false
  }

  override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

    // Prepend the leading 0 when the text doesn't start with the mask prefix yet
    if (gainFocus && !editableText.toString().startsWith("0(")) {
      editableText.insert(0, "0")
    }
  }

  override fun setText(text: CharSequence?, type: TextView.BufferType?) {
    super.setText(text, type)
  }
}
