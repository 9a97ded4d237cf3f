/*
 * Material text input that loads its font through FontStyledView and gives its text as a plain
 * string, either raw or trimmed. Subclasses such as CKPhoneEditText override both getters.
 */
package tr.com.cylatix.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

open class CKTextInputEditText(context: Context?, attrs: AttributeSet?) :
  TextInputEditText(context!!, attrs), FontStyledView, TextValueView {
  /**
   * Returns the text as it is, keeping surrounding spaces, unlike getTextTrimmed.
   */
  override fun getTextAsString(): String {
    return text.toString()
  }

  override fun getTextTrimmed(): String {
    return text.toString().trim()
  }

  init {
    typeface = loadTypeface(context, attrs)
  }

  override fun resolveTypeface(context: Context?, style: Int?): Typeface {
    return FontStyledView.FontStyles.resolveStyledTypeface(this, context, style)
  }

  override fun getAndroidSchema(): String {
    return FontStyledView.FontStyles.getAndroidNamespace(this)
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    includeFontPadding = false
  }
}
