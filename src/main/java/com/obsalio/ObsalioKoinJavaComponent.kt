/*
 * Gives Java callers lookups against Obsalio's own Koin container rather than the global one. get
 * resolves at once, while inject wraps get in a Kotlin lazy so resolution waits until the first
 * value access. JvmOverloads generates overloads that omit the trailing defaulted arguments.
 */
package com.obsalio

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder

/**
 * Obsalio Koin Component
 */
internal object ObsalioKoinJavaComponent {

    /**
     * Returns the Koin of ObsalioKoin.nmKoinInstance
     */
    @JvmStatic
    fun getKoin(): Koin {
        return ObsalioKoin.nmKoinInstance.koin
    }

    @JvmStatic
    @JvmOverloads
    fun <T : Any> get(
        clazz: Class<T>,
        qualifier: org.koin.core.qualifier.Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T {
        return getKoin().get(clazz.kotlin, qualifier, parameters)
    }

    @JvmStatic
    @JvmOverloads
    fun <T : Any> inject(
        clazz: Class<T>,
        qualifier: org.koin.core.qualifier.Qualifier? = null,
        mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> {
        return lazy(mode) { get(clazz, qualifier, parameters) }
    }
}
