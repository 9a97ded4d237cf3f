/*
 * Text view using the FontStyledView asset font, with font padding removed and tighter line
 * spacing.
 */
package tr.com.cylatix.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView

class CKTextView(context: Context?, attrs: AttributeSet?) : TextView(context, attrs), FontStyledView {
  init {
    includeFontPadding = false
    // Below Lollipop the default spacing stays. From Lollipop on, lines are scaled to 0.75 plus 1
    // px.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setLineSpacing(1f, 0.75f)
    }
    typeface = loadTypeface(context, attrs)
  }

  override fun resolveTypeface(context: Context?, style: Int?): Typeface {
    return FontStyledView.FontStyles.resolveStyledTypeface(this, context, style)
  }

  override fun getAndroidSchema(): String {
    return FontStyledView.FontStyles.getAndroidNamespace(this)
  }
}
