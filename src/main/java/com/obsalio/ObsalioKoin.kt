package com.obsalio

import android.content.Context
import org.koin.android.ext.koin.KoinExtKt
import org.koin.core.KoinApplication
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * Holds the SDK's dependency graph. nmKoinInstance is lateinit, so calling get before startKoin
 * throws UninitializedPropertyAccessException.
 */
object ObsalioKoin {
    lateinit var nmKoinInstance: KoinApplication

    /**
     * A var because updateNetwork swaps it for a module built from UpdatedNetworkModuleDefinition.
     * KoinConfigurer reads the field when startKoin runs, so a later startKoin picks up whichever
     * module is current.
     */
    var networkModule: org.koin.core.c.a = h.a.b.c_2.b(false, NetworkModuleDefinition, 1, null)

    val mainModule: org.koin.core.c.a = h.a.b.c_2.b(false, MainModuleDefinition, 1, null)

    // Registers a singleton definition in the root scope of the given module.
    private fun <T : Any> declareSingle(
        module: org.koin.core.c.a,
        primaryType: KClass<T>,
        definition: Function2<Scope, org.koin.core.d.a, T>
    ) {
        val rootScope = org.koin.core.f.c_2.a_4
        // No qualifier and no secondary types, so each instance is found only by its exact primary
        // type. StorageFactory returns a SharedPreferencesStorage, but it can only be looked up as
        // KeyValueStorage.
        val beanDefinition = BeanDefinition(rootScope.a(), primaryType, null, definition, Kind.Singleton, emptyList())
        val mapping = org.koin.core.definition.a.a(beanDefinition.c(), null, rootScope.a())
        val factory = SingleInstanceFactory(beanDefinition)
        org.koin.core.c.a.f(module, mapping, factory, false, 4, null)
        if (module.a()) {
            module.b().add(factory)
        }
    }

    /**
     * Each factory pulls its dependencies from the scope when it runs, so this list does not have
     * to follow dependency order. Context is not declared in either module, yet most factories ask
     * for it, so it must be in the scope before any of them runs.
     */
    private object MainModuleDefinition : Function1<org.koin.core.c.a, Unit> {
        override fun invoke(module: org.koin.core.c.a) {
            declareSingle(module, ObsalioLogger::class, LoggerFactory)
            declareSingle(module, KeyValueStorage::class, StorageFactory)
            declareSingle(module, DeviceInfoProvider::class, DeviceInfoFactory)
            declareSingle(module, SdkConfig::class, SdkConfigFactory)
            declareSingle(module, ImageFetcher::class, ImageFetcherFactory)
            declareSingle(module, ObsalioSession::class, SessionFactory)
            declareSingle(module, ObsalioRequestExecutor::class, RequestExecutorFactory)
            declareSingle(module, ObsalioRequestManager::class, RequestManagerFactory)
            declareSingle(module, EventRecorder::class, EventRecorderFactory)
            declareSingle(module, ObsalioActivityCallbacks::class, ActivityCallbacksFactory)
            declareSingle(module, ObsalioLifeCycleObserver::class, LifeCycleObserverFactory)
            declareSingle(module, NMLocationManager::class, LocationManagerFactory)
            declareSingle(module, NMInstallReferrer::class, InstallReferrerFactory)
            declareSingle(module, ActionManager::class, ActionManagerFactory)
            declareSingle(module, NMInboxManager::class, InboxManagerFactory)
            declareSingle(module, NMCarouselHelper::class, CarouselHelperFactory)
            declareSingle(module, NMCarouselManager::class, CarouselManagerFactory)
            declareSingle(module, ObsalioMessageHandler::class, MessageHandlerFactory)
            declareSingle(module, ObsalioExecutor::class, ExecutorFactory)
            declareSingle(module, ObsalioCallbacks::class, CallbacksFactory)
        }

    }

    /**
     * NMApiInterface sits in its own module so it can be swapped without touching mainModule.
     */
    private object NetworkModuleDefinition : Function1<org.koin.core.c.a, Unit> {
        override fun invoke(module: org.koin.core.c.a) {
            declareSingle(module, NMApiInterface::class, ApiInterfaceFactory)
        }

    }

    /**
     * Declares the same type as NetworkModuleDefinition with the same empty qualifier.
     * updateNetwork swaps it in for that module.
     */
    private object UpdatedNetworkModuleDefinition : Function1<org.koin.core.c.a, Unit> {
        override fun invoke(module: org.koin.core.c.a) {
            declareSingle(module, NMApiInterface::class, UpdatedApiInterfaceFactory)
        }

    }

    private object LoggerFactory : Function2<Scope, org.koin.core.d.a, ObsalioLogger> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioLogger {
            return ObsalioLogger()
        }
    }

    private object MessageHandlerFactory : Function2<Scope, org.koin.core.d.a, ObsalioMessageHandler> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioMessageHandler {
            return ObsalioMessageHandler(
                scope.g(ActionManager::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(NMInboxManager::class, null, null),
                scope.g(NMCarouselManager::class, null, null),
                scope.g(ImageFetcher::class, null, null),
                scope.g(NMCarouselHelper::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Sits near the top of the graph and pulls in eleven dependencies. ObsalioCallbacks depends on
     * it, so none of these dependencies may ask back for ObsalioCallbacks,
     * ObsalioLifeCycleObserver or ObsalioActivityCallbacks, or resolution would recurse.
     */
    private object ExecutorFactory : Function2<Scope, org.koin.core.d.a, ObsalioExecutor> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioExecutor {
            return ObsalioExecutor(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(NMLocationManager::class, null, null),
                scope.g(ActionManager::class, null, null),
                scope.g(NMInboxManager::class, null, null),
                scope.g(ObsalioMessageHandler::class, null, null),
                scope.g(ObsalioLogger::class, null, null),
                scope.g(ObsalioSession::class, null, null),
                scope.g(EventRecorder::class, null, null),
                scope.g(NMInstallReferrer::class, null, null)
            )
        }
    }

    private object InboxManagerFactory : Function2<Scope, org.koin.core.d.a, NMInboxManager> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): NMInboxManager {
            return NMInboxManager(
                scope.g(SdkConfig::class, null, null),
                scope.g(ActionManager::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null), scope.g(ImageFetcher::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object CallbacksFactory : Function2<Scope, org.koin.core.d.a, ObsalioCallbacks> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioCallbacks {
            return ObsalioCallbacks(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(ObsalioExecutor::class, null, null),
                scope.g(NMLocationManager::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object StorageFactory : Function2<Scope, org.koin.core.d.a, KeyValueStorage> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): KeyValueStorage {
            return SharedPreferencesStorage(scope.g(Context::class, null, null))
        }
    }

    private object ActionManagerFactory : Function2<Scope, org.koin.core.d.a, ActionManager> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ActionManager {
            return ActionManager(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object LocationManagerFactory : Function2<Scope, org.koin.core.d.a, NMLocationManager> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): NMLocationManager {
            return NMLocationManager(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object LifeCycleObserverFactory : Function2<Scope, org.koin.core.d.a, ObsalioLifeCycleObserver> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioLifeCycleObserver {
            return ObsalioLifeCycleObserver(scope.g(ObsalioCallbacks::class, null, null))
        }
    }

    private object ActivityCallbacksFactory : Function2<Scope, org.koin.core.d.a, ObsalioActivityCallbacks> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioActivityCallbacks {
            return ObsalioActivityCallbacks(
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(ObsalioCallbacks::class, null, null)
            )
        }
    }

    private object EventRecorderFactory : Function2<Scope, org.koin.core.d.a, EventRecorder> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): EventRecorder {
            return EventRecorder(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * NMApiInterface is handed to the constructor once, when this singleton is built. An executor
     * built before updateNetwork was given the instance from the old module.
     */
    private object RequestExecutorFactory : Function2<Scope, org.koin.core.d.a, ObsalioRequestExecutor> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioRequestExecutor {
            return ObsalioRequestExecutor(
                scope.g(Context::class, null, null),
                scope.g(DeviceInfoProvider::class, null, null),
                scope.g(NMApiInterface::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Everything that sends requests goes through this manager. Its chain (executor, device info,
     * API interface, SdkConfig) must not ask for ObsalioRequestManager, or resolution would
     * recurse.
     */
    private object RequestManagerFactory : Function2<Scope, org.koin.core.d.a, ObsalioRequestManager> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioRequestManager {
            return ObsalioRequestManager(
                scope.g(ObsalioRequestExecutor::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object SessionFactory : Function2<Scope, org.koin.core.d.a, ObsalioSession> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ObsalioSession {
            return ObsalioSession(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null)
            )
        }
    }

    private object ImageFetcherFactory : Function2<Scope, org.koin.core.d.a, ImageFetcher> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): ImageFetcher {
            return ImageFetcher(scope.g(Context::class, null, null))
        }
    }

    /**
     * Depends only on Context, KeyValueStorage and ObsalioLogger, and nearly every other factory
     * asks for it. Adding a dependency on a higher-level type here would create a cycle.
     */
    private object SdkConfigFactory : Function2<Scope, org.koin.core.d.a, SdkConfig> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): SdkConfig {
            return SdkConfig(
                scope.g(Context::class, null, null),
                scope.g(KeyValueStorage::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object ApiInterfaceFactory : Function2<Scope, org.koin.core.d.a, NMApiInterface> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): NMApiInterface {
            return NMNetworkModule.getApiInterface(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null)
            )
        }
    }

    /**
     * Same body as ApiInterfaceFactory. Because it is a separate definition, the client is rebuilt
     * from the SdkConfig as it stands when first requested after the swap.
     */
    private object UpdatedApiInterfaceFactory : Function2<Scope, org.koin.core.d.a, NMApiInterface> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): NMApiInterface {
            return NMNetworkModule.getApiInterface(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null)
            )
        }
    }

    private object InstallReferrerFactory: Function2<Scope, org.koin.core.d.a, NMInstallReferrer> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): NMInstallReferrer {
            return NMInstallReferrer(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object DeviceInfoFactory : Function2<Scope, org.koin.core.d.a, DeviceInfoProvider> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): DeviceInfoProvider {
            return DeviceInfoProvider(
                scope.g(SdkConfig::class, null, null),
                scope.g(Context::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    private object CarouselManagerFactory : Function2<Scope, org.koin.core.d.a, NMCarouselManager> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): NMCarouselManager {
            return NMCarouselManager(
                scope.g(Context::class, null, null),
                scope.g(NMCarouselHelper::class, null, null)
            )
        }
    }

    private object CarouselHelperFactory : Function2<Scope, org.koin.core.d.a, NMCarouselHelper> {
        override fun invoke(scope: Scope, parametersHolder: org.koin.core.d.a): NMCarouselHelper {
            return NMCarouselHelper(
                scope.g(Context::class, null, null),
                scope.g(SdkConfig::class, null, null),
                scope.g(ObsalioRequestManager::class, null, null),
                scope.g(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * JvmOverloads gives Java callers get(Class), get(Class, qualifier) and get(Class, qualifier,
     * parameters). The Java Class is converted to a KClass for the lookup.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> get(
        clazz: Class<T>,
        qualifier: org.koin.core.e.a? = null,
        parameters: (() -> org.koin.core.d.a)? = null
    ): T {
        val kClass = clazz.kotlin
        return nmKoinInstance.b().b(kClass, qualifier, parameters)
    }

    @JvmStatic
    fun startKoin(context: Context) {
        // Calling this again replaces nmKoinInstance, and the earlier application is no longer
        // reachable from here. Both module objects are shared between the two.
        nmKoinInstance = h.a.b.b.a(KoinConfigurer(context))
    }

    @JvmStatic
    fun updateNetwork() {
        // Does nothing before startKoin. networkModule then keeps the original definition, and
        // startKoin loads that.
        if (!this::nmKoinInstance.isInitialized) return

        // The current module must be handed over before the field is reassigned. After that, this
        // object holds no reference to it.
        nmKoinInstance.g(networkModule)
        // Example: after two calls, networkModule holds a fresh UpdatedNetworkModuleDefinition
        // module each time, and each call first passes the previous one to g.
        networkModule = h.a.b.c_2.b(false, UpdatedNetworkModuleDefinition, 1, null)
        nmKoinInstance.e(networkModule)
    }

    private class KoinConfigurer(private val context: Context) : Function1<KoinApplication, Unit> {
        override fun invoke(application: KoinApplication) {
            KoinExtKt.a(application, context)
            // networkModule is read here at call time rather than when the configurer is created.
            application.f(networkModule, mainModule)
        }

    }
}
