/*
 * Ensures WorkManager exists, starts Obsalio's own Koin container with the application context,
 * and then registers Koin-provided activity callbacks and a process lifecycle observer. It is an
 * androidx.startup Initializer. The companion lets callers run it by hand, initializing
 * ProcessLifecycleInitializer first so that ProcessLifecycleOwner is ready.
 */
package com.obsalio

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NMInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Initialize WorkManager with a default configuration if it is not initialized yet
        try {
            // WorkManager.getInstance throws when WorkManager has not been initialized yet, and
            // the catch then initializes it with a default Configuration.
            WorkManager.getInstance(context)
        } catch (e: Exception) {
            val configuration = Configuration.Builder().build()
            WorkManager.initialize(context, configuration)
        }

        val appContext = context.applicationContext
        ObsalioKoin.startKoin(appContext)

        val nmActivityCallbacks by lazy {
            ObsalioKoin.get(ObsalioActivityCallbacks::class.java)
        }
        val nmLifeCycleObserver by lazy {
            ObsalioKoin.get(ObsalioLifeCycleObserver::class.java)
        }

        // Registration runs on the main dispatcher because lifecycle observers must be added on
        // the main thread, and the lazy Koin lookups resolve there, after startKoin.
        CoroutineScope(Dispatchers.Main).launch {
            (context as Application).registerActivityLifecycleCallbacks(nmActivityCallbacks)
            ProcessLifecycleOwner.get().lifecycle.addObserver(nmLifeCycleObserver)
        }

        Log.i("NMInitializer", "ObsalioCore was initialized.")
    }

    /**
     * No dependencies are declared, so initializeComponents starts ProcessLifecycleInitializer
     * explicitly.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object {

        // Initializes ProcessLifecycleInitializer and NMInitializer through AppInitializer
        @JvmStatic
        fun initializeComponents(context: Context) {
            AppInitializer.getInstance(context)
                .initializeComponent(ProcessLifecycleInitializer::class.java)
            AppInitializer.getInstance(context).initializeComponent(NMInitializer::class.java)
        }
    }
}
