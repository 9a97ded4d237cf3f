/*
 * Builds and holds a standalone Koin container for the SDK, registering each service as a
 * root-scope singleton through Koin's internal API, which the file-level suppression makes
 * reachable. Two modules feed it: a network module with NMApiInterface, and a main module with
 * twenty other services, each made by a named factory object that pulls its dependencies by type
 * from the scope. startKoin must run before get, since get reads the lateinit container.
 * updateNetwork later swaps the network module and reloads the main one, so services are rebuilt
 * on their next request.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.obsalio

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import kotlin.reflect.KClass

object ObsalioKoin {
    /**
     * Holds the container made by koinApplication, which is not registered in Koin's global
     * context, so services are reachable only through this field.
     */
    lateinit var nmKoinInstance: KoinApplication

    /**
     * A var because updateNetwork replaces it with a new module; the false argument turns off
     * createdAtStart, so its single is built lazily on first request.
     */
    var networkModule: Module = module(false, NetworkModuleDefinition)

    /**
     * One val object for the whole run: updateNetwork unloads and reloads this same module,
     * reusing its definitions while its singletons start afresh.
     */
    val mainModule: Module = module(false, MainModuleDefinition)

    // Registers a singleton definition in the root scope of the given module.
    private fun <T : Any> declareSingle(
        module: Module,
        primaryType: KClass<T>,
        definition: Function2<Scope, ParametersHolder, T>
    ) {
        // Only the primary type and the root scope qualifier are recorded, with no qualifier and
        // an empty secondary-type list, so the instance is found only by the exact type passed
        // here; StorageFactory's SharedPreferencesStorage, for instance, is reachable as
        // KeyValueStorage only.
        val beanDefinition = BeanDefinition(ScopeRegistry.rootScopeQualifier, primaryType, null, definition, Kind.Singleton, emptyList())
        // The key combines the type, a null qualifier and the scope qualifier; the scope.get calls
        // below, with a null qualifier, look up this same key.
        val mapping = indexKey(beanDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier)
        // SingleInstanceFactory runs the definition once on first request and returns the cached
        // value afterwards, until its module is unloaded.
        val factory = SingleInstanceFactory(beanDefinition)
        module.saveMapping(mapping, factory)
        // Both modules in this file are made with createdAtStart false, so this branch is not
        // taken for them and nothing is built at startup.
        if (module._createdAtStart) {
            module.eagerInstances.add(factory)
        }
    }

    /**
     * Declaration order does not set build order: nothing is eager, so each singleton is built
     * when first asked for, and its factory builds whatever it needs in turn. For example, a first
     * get of ObsalioLifeCycleObserver builds ObsalioCallbacks, then ObsalioExecutor, and through
     * it the request stack and SdkConfig; later gets return the cached objects.
     */
    private object MainModuleDefinition : Function1<Module, Unit> {
        override fun invoke(module: Module) {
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
     * NMApiInterface sits in its own module so it can be swapped; mainModule is then loaded again,
     * as its singletons hold the instance.
     */
    private object NetworkModuleDefinition : Function1<Module, Unit> {
        /**
         * Resolving NMApiInterface needs Context and SdkConfig, which come from androidContext and
         * mainModule, so this module is always loaded together with mainModule, as KoinConfigurer
         * and updateNetwork do.
         */
        override fun invoke(module: Module) {
            declareSingle(module, NMApiInterface::class, ApiInterfaceFactory)
        }

    }

    /**
     * Used only by updateNetwork; it registers the same type and index key as
     * NetworkModuleDefinition, and updateNetwork unloads the old module before loading this one.
     */
    private object UpdatedNetworkModuleDefinition : Function1<Module, Unit> {
        override fun invoke(module: Module) {
            declareSingle(module, NMApiInterface::class, UpdatedApiInterfaceFactory)
        }

    }

    /**
     * Takes no dependencies, so it is a leaf that many other factories reach for; parametersHolder
     * is ignored here, as in every factory in this file.
     */
    private object LoggerFactory : Function2<Scope, ParametersHolder, ObsalioLogger> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioLogger {
            return ObsalioLogger()
        }
    }

    /**
     * Resolves eight singletons; NMCarouselManager is resolved first and builds NMCarouselHelper,
     * so the later helper get returns that same cached instance.
     */
    private object MessageHandlerFactory : Function2<Scope, ParametersHolder, ObsalioMessageHandler> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioMessageHandler {
            return ObsalioMessageHandler(
                scope.get(ActionManager::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(NMInboxManager::class, null, null),
                scope.get(NMCarouselManager::class, null, null),
                scope.get(ImageFetcher::class, null, null),
                scope.get(NMCarouselHelper::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Sits near the top of the graph and pulls in eleven dependencies. ObsalioCallbacks depends on
     * it, so none of these dependencies may ask back for ObsalioCallbacks,
     * ObsalioLifeCycleObserver or ObsalioActivityCallbacks, or resolution would recurse.
     */
    private object ExecutorFactory : Function2<Scope, ParametersHolder, ObsalioExecutor> {
        /**
         * ObsalioMessageHandler also asks for NMInboxManager, and as both are singles, the
         * executor and the handler share one inbox manager instance.
         */
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioExecutor {
            return ObsalioExecutor(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(NMLocationManager::class, null, null),
                scope.get(ActionManager::class, null, null),
                scope.get(NMInboxManager::class, null, null),
                scope.get(ObsalioMessageHandler::class, null, null),
                scope.get(ObsalioLogger::class, null, null),
                scope.get(ObsalioSession::class, null, null),
                scope.get(EventRecorder::class, null, null),
                scope.get(NMInstallReferrer::class, null, null)
            )
        }
    }

    /**
     * This manager and ObsalioMessageHandler receive the same ActionManager and ImageFetcher
     * singletons.
     */
    private object InboxManagerFactory : Function2<Scope, ParametersHolder, NMInboxManager> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NMInboxManager {
            return NMInboxManager(
                scope.get(SdkConfig::class, null, null),
                scope.get(ActionManager::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null), scope.get(ImageFetcher::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Depends on ObsalioExecutor, so building these callbacks first builds the executor and its
     * eleven dependencies; ObsalioLifeCycleObserver and ObsalioActivityCallbacks are the types
     * here that ask for it.
     */
    private object CallbacksFactory : Function2<Scope, ParametersHolder, ObsalioCallbacks> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioCallbacks {
            return ObsalioCallbacks(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(ObsalioExecutor::class, null, null),
                scope.get(NMLocationManager::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Needs only the Context that androidContext in KoinConfigurer provides, so SdkConfig can
     * depend on storage without a cycle.
     */
    private object StorageFactory : Function2<Scope, ParametersHolder, KeyValueStorage> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): KeyValueStorage {
            return SharedPreferencesStorage(scope.get(Context::class, null, null))
        }
    }

    /**
     * Gets the shared ObsalioRequestManager, so action requests take the same path as every other
     * service, including the rebuilt one after updateNetwork.
     */
    private object ActionManagerFactory : Function2<Scope, ParametersHolder, ActionManager> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ActionManager {
            return ActionManager(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Same four dependencies as ActionManager, EventRecorder, NMInstallReferrer and
     * NMCarouselHelper: Context, SdkConfig, the request manager and the logger.
     */
    private object LocationManagerFactory : Function2<Scope, ParametersHolder, NMLocationManager> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NMLocationManager {
            return NMLocationManager(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Nothing else among these factories asks for this observer; its only dependency is
     * ObsalioCallbacks.
     */
    private object LifeCycleObserverFactory : Function2<Scope, ParametersHolder, ObsalioLifeCycleObserver> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioLifeCycleObserver {
            return ObsalioLifeCycleObserver(scope.get(ObsalioCallbacks::class, null, null))
        }
    }

    /**
     * Shares the ObsalioCallbacks singleton with ObsalioLifeCycleObserver, so both hold one
     * instance.
     */
    private object ActivityCallbacksFactory : Function2<Scope, ParametersHolder, ObsalioActivityCallbacks> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioActivityCallbacks {
            return ObsalioActivityCallbacks(
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(ObsalioCallbacks::class, null, null)
            )
        }
    }

    /**
     * ObsalioExecutor is its only consumer among these factories, so it is first built when the
     * executor is.
     */
    private object EventRecorderFactory : Function2<Scope, ParametersHolder, EventRecorder> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EventRecorder {
            return EventRecorder(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * NMApiInterface is handed to the constructor once, when this singleton is built. updateNetwork
     * drops the executor, so it is built again with the instance from the new module.
     */
    private object RequestExecutorFactory : Function2<Scope, ParametersHolder, ObsalioRequestExecutor> {
        /**
         * The NMApiInterface get is served by whichever network module is loaded when this
         * singleton is first built.
         */
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioRequestExecutor {
            return ObsalioRequestExecutor(
                scope.get(Context::class, null, null),
                scope.get(DeviceInfoProvider::class, null, null),
                scope.get(NMApiInterface::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Everything that sends requests goes through this manager. Its chain (executor, device info,
     * API interface, SdkConfig) must not ask for ObsalioRequestManager, or resolution would
     * recurse.
     */
    private object RequestManagerFactory : Function2<Scope, ParametersHolder, ObsalioRequestManager> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioRequestManager {
            return ObsalioRequestManager(
                scope.get(ObsalioRequestExecutor::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Only ObsalioExecutor asks for the session among these factories.
     */
    private object SessionFactory : Function2<Scope, ParametersHolder, ObsalioSession> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ObsalioSession {
            return ObsalioSession(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null)
            )
        }
    }

    /**
     * Needs only Context; ObsalioMessageHandler and NMInboxManager get this same fetcher.
     */
    private object ImageFetcherFactory : Function2<Scope, ParametersHolder, ImageFetcher> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ImageFetcher {
            return ImageFetcher(scope.get(Context::class, null, null))
        }
    }

    /**
     * Depends only on Context, KeyValueStorage and ObsalioLogger, and nearly every other factory
     * asks for it. Adding a dependency on a higher-level type here would create a cycle.
     */
    private object SdkConfigFactory : Function2<Scope, ParametersHolder, SdkConfig> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SdkConfig {
            return SdkConfig(
                scope.get(Context::class, null, null),
                scope.get(KeyValueStorage::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * SdkConfig is resolved from mainModule, built if needed, and passed with Context to
     * NMNetworkModule.getApiInterface, whose result is cached as the single.
     */
    private object ApiInterfaceFactory : Function2<Scope, ParametersHolder, NMApiInterface> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NMApiInterface {
            return NMNetworkModule.getApiInterface(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null)
            )
        }
    }

    /**
     * Makes the same call as ApiInterfaceFactory; after updateNetwork, the SdkConfig it receives
     * is the one built again from the reloaded mainModule.
     */
    private object UpdatedApiInterfaceFactory : Function2<Scope, ParametersHolder, NMApiInterface> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NMApiInterface {
            return NMNetworkModule.getApiInterface(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null)
            )
        }
    }

    /**
     * Resolved only by ObsalioExecutor among these factories.
     */
    private object InstallReferrerFactory: Function2<Scope, ParametersHolder, NMInstallReferrer> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NMInstallReferrer {
            return NMInstallReferrer(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Takes SdkConfig before Context, unlike the other factories; ObsalioRequestExecutor is its
     * only consumer here.
     */
    private object DeviceInfoFactory : Function2<Scope, ParametersHolder, DeviceInfoProvider> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeviceInfoProvider {
            return DeviceInfoProvider(
                scope.get(SdkConfig::class, null, null),
                scope.get(Context::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * Asks for NMCarouselHelper, so resolving the manager first builds the helper and, through it,
     * the request stack.
     */
    private object CarouselManagerFactory : Function2<Scope, ParametersHolder, NMCarouselManager> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NMCarouselManager {
            return NMCarouselManager(
                scope.get(Context::class, null, null),
                scope.get(NMCarouselHelper::class, null, null)
            )
        }
    }

    private object CarouselHelperFactory : Function2<Scope, ParametersHolder, NMCarouselHelper> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NMCarouselHelper {
            return NMCarouselHelper(
                scope.get(Context::class, null, null),
                scope.get(SdkConfig::class, null, null),
                scope.get(ObsalioRequestManager::class, null, null),
                scope.get(ObsalioLogger::class, null, null)
            )
        }
    }

    /**
     * JvmStatic and JvmOverloads give Java callers static get(Class), get(Class, qualifier) and
     * the full form; the Class becomes a KClass through .kotlin and is looked up in
     * nmKoinInstance. Called before startKoin, this throws because the lateinit field is unset.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> get(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T {
        return nmKoinInstance.koin.get(clazz.kotlin, qualifier, parameters)
    }

    @JvmStatic
    fun startKoin(context: Context) {
        // Calling it again replaces the container with a new one; objects already handed out keep
        // the previous container's singletons.
        nmKoinInstance = koinApplication(KoinConfigurer(context))
    }

    @JvmStatic
    fun updateNetwork() {
        // Before startKoin there is no container and nothing to unload, so the call does nothing.
        if (!this::nmKoinInstance.isInitialized) return

        // Unloading first removes the old NMApiInterface single, so the new module's definition is
        // the only one under that key.
        nmKoinInstance.unloadModules(networkModule)
        // Example: after two calls, networkModule holds a fresh UpdatedNetworkModuleDefinition
        // module each time, and each call first unloads the previous one.
        networkModule = module(false, UpdatedNetworkModuleDefinition)
        // mainModule's singletons (the request executor and all that hold it) are rebuilt, so
        // requests go through the new API interface.
        nmKoinInstance.unloadModules(mainModule)
        // Same order as KoinConfigurer; nothing is built here, and the new singletons appear on
        // the next get.
        nmKoinInstance.modules(networkModule, mainModule)
    }

    /**
     * Passed to koinApplication as its setup block; androidContext registers the given Context,
     * which every factory that asks for Context::class receives.
     */
    private class KoinConfigurer(private val context: Context) : Function1<KoinApplication, Unit> {
        override fun invoke(application: KoinApplication) {
            application.androidContext(context)
            // Reads the current networkModule value, so a later startKoin after updateNetwork
            // would load the updated network module.
            application.modules(networkModule, mainModule)
        }

    }
}
