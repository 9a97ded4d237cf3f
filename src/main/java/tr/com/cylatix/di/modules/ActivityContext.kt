/*
 * Exposes an activity both as a plain Context and through its support FragmentManager, which is
 * read from the activity again on each access.
 */
package tr.com.cylatix.di.modules

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

class ActivityContext(private val activity: AppCompatActivity) {

    fun getContext(): Context {
        return activity
    }

    val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager
}
