package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.l

open class CKEditText (context: Context, attrs: AttributeSet?) : l(context, attrs), FontStyledView {

    init {
        includeFontPadding = false
        typeface = createTypeface(context, attrs)
    }

    /**
     * Returns the text exactly as typed; getTextTrimmed also strips leading and trailing
     * whitespace.
     */
    fun getTextAsString(): String {
        return "$text"
    }

    fun getTextTrimmed(): String {
        return "$text".trim()
    }
}
