/*
 * Image view subclass with no behaviour added to AppCompatImageView.
 */
package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CKImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
