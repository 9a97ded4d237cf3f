// Stands in for the Obsalio analytics and messaging SDK: the classes its bundled start-up code builds, and the user update.
package com.obsalio

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

object Obsalio {
    var user: ObsalioUser? = null
        private set

    @JvmStatic
    fun updateUser(user: ObsalioUser) {
        this.user = user
    }
}

open class ObsalioUser {
    val fields = HashMap<String, String>()

    fun setName(value: String) { fields["name"] = value }

    fun setUserType(value: String) { fields["userType"] = value }

    fun setEmail(value: String) { fields["email"] = value }

    fun setMsisdn(value: String) { fields["msisdn"] = value }

    fun setUserId(value: String) { fields["userId"] = value }
}

abstract class ObsalioEvent {
    protected abstract fun eventCode(): String
}

class ObsalioLogger

interface KeyValueStorage

class SharedPreferencesStorage(context: Context) : KeyValueStorage

class SdkConfig(context: Context, storage: KeyValueStorage, logger: ObsalioLogger)

class DeviceInfoProvider(config: SdkConfig, context: Context, logger: ObsalioLogger)

class ImageFetcher(context: Context)

interface NMApiInterface

object NMNetworkModule {
    @JvmStatic
    fun getApiInterface(context: Context, config: SdkConfig): NMApiInterface = object : NMApiInterface {}
}

class ObsalioRequestExecutor(
    context: Context, deviceInfo: DeviceInfoProvider, api: NMApiInterface, config: SdkConfig, logger: ObsalioLogger
)

class ObsalioRequestManager(executor: ObsalioRequestExecutor, config: SdkConfig, logger: ObsalioLogger)

class ObsalioSession(context: Context, config: SdkConfig, requestManager: ObsalioRequestManager)

class EventRecorder(context: Context, config: SdkConfig, requestManager: ObsalioRequestManager, logger: ObsalioLogger)

class NMLocationManager(context: Context, config: SdkConfig, requestManager: ObsalioRequestManager, logger: ObsalioLogger)

class NMInstallReferrer(context: Context, config: SdkConfig, requestManager: ObsalioRequestManager, logger: ObsalioLogger)

class ActionManager(context: Context, config: SdkConfig, requestManager: ObsalioRequestManager, logger: ObsalioLogger)

class NMCarouselHelper(context: Context, config: SdkConfig, requestManager: ObsalioRequestManager, logger: ObsalioLogger)

class NMCarouselManager(context: Context, helper: NMCarouselHelper)

class NMInboxManager(
    config: SdkConfig, actionManager: ActionManager, requestManager: ObsalioRequestManager, imageFetcher: ImageFetcher,
    logger: ObsalioLogger
)

class ObsalioMessageHandler(
    actionManager: ActionManager, config: SdkConfig, requestManager: ObsalioRequestManager, inbox: NMInboxManager,
    carouselManager: NMCarouselManager, imageFetcher: ImageFetcher, carouselHelper: NMCarouselHelper, logger: ObsalioLogger
)

class ObsalioExecutor(
    context: Context, config: SdkConfig, requestManager: ObsalioRequestManager, locationManager: NMLocationManager,
    actionManager: ActionManager, inbox: NMInboxManager, messageHandler: ObsalioMessageHandler, logger: ObsalioLogger,
    session: ObsalioSession, eventRecorder: EventRecorder, installReferrer: NMInstallReferrer
)

class ObsalioCallbacks(
    context: Context, config: SdkConfig, requestManager: ObsalioRequestManager, executor: ObsalioExecutor,
    locationManager: NMLocationManager, logger: ObsalioLogger
) {
    var foreground = false
        private set

    fun somethingStarted() {}

    fun somethingStopped() {}

    fun onForeground() {
        foreground = true
        Log.i("Obsalio", "App in foreground")
    }

    fun onBackground() {
        foreground = false
        Log.i("Obsalio", "App in background")
    }
}

class ObsalioActivityCallbacks(
    config: SdkConfig, requestManager: ObsalioRequestManager, callbacks: ObsalioCallbacks
) : Application.ActivityLifecycleCallbacks {
    var resumedActivity: String? = null
        private set

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity.javaClass.simpleName
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
