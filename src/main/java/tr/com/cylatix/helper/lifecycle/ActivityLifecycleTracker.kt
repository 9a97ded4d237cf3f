/*
 * Turns the Application's per-activity lifecycle callbacks into app-level events for one listener.
 * A count of started activities goes up on start and down on stop. It decides when the first
 * activity is created or started and when the last one stops. Destruction is reported as the last
 * one only when that count is zero and the activity is finishing. Every resume is forwarded as it
 * comes.
 */
package tr.com.cylatix.helper.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleTracker(private val listener: ActivityLifecycleListener) : Application.ActivityLifecycleCallbacks {

    // Number of activities currently started
    private var counter = 0

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (counter == 0) {
            listener.onFirstActivityCreated()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (counter == 0) {
            listener.onFirstActivityStarted()
        }
        counter++
    }

    override fun onActivityResumed(activity: Activity) {
        listener.onTrackedResume(activity)
    }

    /**
     * Example: A starts (1), B starts (2), A stops (1), B stops (0), and only that last stop calls
     * onLastActivityStopped.
     */
    override fun onActivityStopped(activity: Activity) {
        counter--
        if (counter == 0) {
            listener.onLastActivityStopped()
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (counter == 0) {
            if (activity.isFinishing) {
                listener.onLastActivityDestroyed()
            }
        }
    }
}
