package com.obsalio

import org.koin.core.Koin

/**
 * Obsalio Koin Component
 */
internal interface ObsalioKoinComponent : org.koin.core.component.KoinComponent {

    /**
     * Returns the Koin of ObsalioKoin.nmKoinInstance
     */
    override fun getKoin(): Koin {
        // Resolves from Obsalio's own Koin instance, not the global one.
        return ObsalioKoin.nmKoinInstance.koin
    }
}
