/*
 * Material input layout whose hint and label views use the FontStyledView asset font and whose
 * error text uses the error_appearance style.
 */
package tr.com.cylatix.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout
import tr.com.cylatix.R

class CKTextInputLayout(context: Context?, attrs: AttributeSet?) : TextInputLayout(context!!, attrs), FontStyledView {
  init {
    typeface = loadTypeface(context, attrs)
    // Set in init, so every instance starts with this error style.
    setErrorTextAppearance(R.style.error_appearance)
  }

  override fun resolveTypeface(context: Context?, style: Int?): Typeface {
    return FontStyledView.FontStyles.resolveStyledTypeface(this, context, style)
  }

  override fun getAndroidSchema(): String {
    return FontStyledView.FontStyles.getAndroidNamespace(this)
  }
}
