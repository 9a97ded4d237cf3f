package tr.com.cylatix

import android.app.Application
import com.obsalio.NMInitializer
import tr.com.cylatix.component.AppComponent
import tr.com.cylatix.component.DaggerAppComponent
import tr.com.cylatix.data.local.PreferenceStore
import tr.com.cylatix.di.modules.AppModule

class CylaTixApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        // Starts the analytics SDK; nothing else does.
        NMInitializer.initializeComponents(this)
    }

    companion object {
        lateinit var instance: CylaTixApp
            private set

        lateinit var appComponent: AppComponent
            private set

        // One store for the whole app, shared with the network layer.
        val preferenceStore: PreferenceStore get() = appComponent.getPreferences()
    }
}
