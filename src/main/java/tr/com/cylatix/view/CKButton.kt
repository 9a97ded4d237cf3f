/*
 * Button without extra font padding, typeface taken from FontStyledView's loadTypeface using the
 * XML attributes.
 */
package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class CKButton(context: Context?, attrs: AttributeSet?) : Button(context, attrs), FontStyledView {
    init {
        includeFontPadding = false
        typeface = loadTypeface(context, attrs)
    }
}
