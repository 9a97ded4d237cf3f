/*
 * Builds app-wide services from the Application: a preference store backed by AppSharedPreference
 * and a toast-based Notifier. Each call returns a new instance.
 */
package tr.com.cylatix.di.modules

import android.app.Application
import tr.com.cylatix.data.local.AppSharedPreference
import tr.com.cylatix.data.local.PreferenceStore
import tr.com.cylatix.util.feedback.Notifier
import tr.com.cylatix.util.feedback.ToastNotifier

class AppModule(private val app: Application) {

    fun provideSharedPreference(): PreferenceStore {
        return AppSharedPreference(app)
    }

    fun provideFeedback(): Notifier {
        return ToastNotifier(app)
    }


}
