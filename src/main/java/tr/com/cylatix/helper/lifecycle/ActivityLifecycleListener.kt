/*
 * Callbacks through which ActivityLifecycleTracker reports app-wide activity events, from each
 * resume to the first and last activity transitions.
 */
package tr.com.cylatix.helper.lifecycle

import android.app.Activity

interface ActivityLifecycleListener {

    fun onTrackedResume(activity: Activity)

    fun onFirstActivityCreated()

    fun onFirstActivityStarted()

    fun onLastActivityStopped()

    fun onLastActivityDestroyed()
}
