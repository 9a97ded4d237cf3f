/*
 * Chooses one of several asset font files from a style value and builds a Typeface from it. Views
 * call loadTypeface with their XML attributes. createTypeface reads the custom fontStyle attribute
 * and falls back to android:textStyle when it is 0. It passes the result to the view's
 * resolveTypeface, which by default calls resolveStyledTypeface.
 */
package tr.com.cylatix.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import tr.com.cylatix.AttrIds

interface FontStyledView {
    fun resolveTypeface(context: Context?, style: Int?): Typeface = FontStyles.resolveStyledTypeface(this, context, style)
    fun getAndroidSchema(): String = FontStyles.getAndroidNamespace(this)

    fun loadTypeface(context: Context?, attrs: AttributeSet?): Typeface {
        return FontStyles.createTypeface(this, context, attrs)
    }

    object FontStyles {
        fun resolveStyledTypeface(view: FontStyledView, context: Context?, style: Int?): Typeface {
            // The plain Typeface constants are matched first, then the values from the three
            // helpers. Null or any other value loads the regular file.
            val fontFileName: String = when (style) {
                Typeface.BOLD -> "fonts/Cairo-Bold.ttf"
                Typeface.ITALIC -> "fonts/Cairo-Italic.ttf"
                Typeface.BOLD_ITALIC -> "fonts/Cairo-BoldItalic.ttf"
                getSemiBoldStyleId(view) -> "fonts/Cairo-SemiBold.ttf"
                getSemiBoldItalicStyleId(view) -> "fonts/Cairo-SemiBoldItalic.ttf"
                getBlackStyleId(view) -> "fonts/Cairo-Black.ttf"
                else -> "fonts/Cairo-Regular.ttf"
            }
            return Typeface.createFromAsset(context?.assets, fontFileName)
        }

        fun createTypeface(
            view: FontStyledView,
            context: Context?,
            attrs: AttributeSet?,
        ): Typeface {
            val typefaceAttributeIndex: Int? =
                context?.obtainStyledAttributes(attrs, AttrIds.fontStyle)?.run { getInt(0, 0).also { recycle() } }

            // Without a custom font style the android:textStyle attribute decides
            return view.resolveTypeface(
                context,
                if (typefaceAttributeIndex == 0) {
                    // Read straight from the XML attributes in the namespace from
                    // getAndroidSchema. For example, bold gives 1, which is Typeface.BOLD, so the
                    // bold file is chosen.
                    attrs?.getAttributeIntValue(view.getAndroidSchema(), "textStyle", 0)
                } else {
                    typefaceAttributeIndex
                },
            )
        }

        private fun getSemiBoldStyleId(view: FontStyledView?): Int {
            return 93
        }

        private fun getSemiBoldItalicStyleId(view: FontStyledView?): Int {
            return 94
        }

        private fun getBlackStyleId(view: FontStyledView?): Int {
            return 95
        }

        fun getAndroidNamespace(view: FontStyledView): String {
            return "http://schemas.android.com/apk/res/android"
        }
    }
}
