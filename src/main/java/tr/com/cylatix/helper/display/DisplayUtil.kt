/*
 * Pixel helpers: a null context falls back to the system resources, and dpToPx truncates, so 3dp
 * at density 1.5 gives 4.
 */
package tr.com.cylatix.helper.display

import android.content.Context
import android.content.res.Resources

object DisplayUtil {

    fun screenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
