package tr.com.cylatix

import android.app.Application
import android.content.Context
import com.obsalio.NMInitializer
import tr.com.cylatix.component.AppComponent
import tr.com.cylatix.component.DaggerAppComponent
import tr.com.cylatix.data.local.PreferenceStore
import tr.com.cylatix.di.modules.AppModule

class CylaTixApp : Application() {

    val appContext: Context get() = this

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

        val INSTANCE get() = instance

        private lateinit var appComponent: AppComponent

        fun appContext(): Context = instance

        fun getInterfacedAppComponent() = appComponent

        // One store for the whole app, shared with the network layer.
        val preferenceStore: PreferenceStore get() = appComponent.getPreferences()

        fun getStorage() = preferenceStore

        // savedTckn and savedVkn are the stored identityNumber and vkn.
        val preferences get() = preferenceStore

        // getBaseUrl() gives the stored endpoint, or NetworkModule.BASE_URL.
        fun getConfig() = preferenceStore
    }
}
