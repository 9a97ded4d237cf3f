/*
 * Builds a Koin Module and runs the declaration on it; createdAtStart marks its definitions for
 * eager creation.
 */
package koin.dsl.helpers

import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration

internal fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: ModuleDeclaration
): Module {
    val module = Module(createdAtStart)
    moduleDeclaration.invoke(module)
    return module
}
