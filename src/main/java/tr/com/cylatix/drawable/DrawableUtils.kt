package tr.com.cylatix.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

object DrawableUtils {

    /**
     * Loads the drawable for the given resource id.
     *
     * @param context context used to load the drawable, if available
     * @param drawableResId the resource id. of desired drawable, if available
     * @return the drawable, or null if context or resource id is missing
     */
    fun getDrawable(
        context: Context?,
        @DrawableRes drawableResId: Int?,
    ): Drawable? {
        // Both values are required; a missing context or id yields null rather than an exception.
        if (context != null && drawableResId != null) {
            return AppCompatResources.getDrawable(context, drawableResId)
        }
        return null
    }

    /**
     * Loads the drawable for the given resource id using the context of [view].
     */
    fun getViewDrawable(
        view: View?,
        @DrawableRes drawableResId: Int?,
    ): Drawable? {
        // A null view gives a null context, so the result is null.
        return getDrawable(view?.context, drawableResId)
    }
}
