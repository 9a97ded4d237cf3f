/*
 * Checkbox without font padding, lines tightened to 0.9 spacing, and typeface loaded from its XML
 * attributes.
 */
package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

class CKCheckbox(context: Context?, attrs: AttributeSet?) : CheckBox(context, attrs),
    FontStyledView {

    init {
        includeFontPadding = false
        setLineSpacing(1f, 0.9f)
        typeface = loadTypeface(context, attrs)
    }
}
