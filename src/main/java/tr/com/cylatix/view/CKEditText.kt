/*
 * Edit text with font padding off and a typeface loaded from XML attributes. It exposes its
 * content as a plain or trimmed string.
 */
package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class CKEditText (context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs), FontStyledView, TextValueView {

    init {
        includeFontPadding = false
        typeface = loadTypeface(context, attrs)
    }

    /**
     * The string template turns a null text into "null".
     */
    override fun getTextAsString(): String {
        return "$text"
    }

    override fun getTextTrimmed(): String {
        return "$text".trim()
    }
}
