/*
 * Exposes the shared ApiService, PreferenceStore and Notifier that ActivityInjector and
 * AppComponent inherit.
 */
package tr.com.cylatix.component

import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.local.PreferenceStore
import tr.com.cylatix.util.feedback.Notifier

interface CoreComponent {

    fun getApiService(): ApiService

    fun getPreferences(): PreferenceStore

    fun getFeedback(): Notifier
}
