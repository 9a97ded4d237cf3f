/*
 * Builds a KoinApplication without starting global Koin, applying the declaration when present.
 */
package koin.dsl.helpers

import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

internal fun createKoinApplication(declaration: KoinAppDeclaration?): KoinApplication {
    val koin = KoinApplication.init()
    declaration?.invoke(koin)
    return koin
}
