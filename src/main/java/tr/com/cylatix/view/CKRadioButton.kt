/*
 * Radio button using the shared asset-font choice from FontStyledView, with font padding removed
 * and tighter lines.
 */
package tr.com.cylatix.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.RadioButton

class CKRadioButton : RadioButton, FontStyledView {
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    includeFontPadding = false
    // Adds 1 px and scales line height to 0.9 of the normal spacing.
    setLineSpacing(1f, 0.9f)
    typeface = loadTypeface(context, attrs)
  }

  override fun resolveTypeface(context: Context?, style: Int?): Typeface {
    return FontStyledView.FontStyles.resolveStyledTypeface(this, context, style)
  }

  override fun getAndroidSchema(): String {
    return FontStyledView.FontStyles.getAndroidNamespace(this)
  }
}
