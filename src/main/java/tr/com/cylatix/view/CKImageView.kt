package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.r

/**
 * Adds nothing to its superclass.
 */
class CKImageView(context: Context, attrs: AttributeSet?) : r(context, attrs)
