@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package koin.dsl.helpers

import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import kotlin.reflect.KClass

/**
 * Adds [clazz] as a secondary type of the definition and saves its mapping in the module.
 */
internal infix fun <T : Any> Pair<Module, InstanceFactory<*>>.bindDefinition(
    clazz: KClass<T>,
): Pair<Module, InstanceFactory<*>> {
    second.beanDefinition.secondaryTypes += clazz
    // Same qualifier and scope as the definition, so lookups by clazz reach this factory.
    val key = indexKey(clazz, second.beanDefinition.qualifier, second.beanDefinition.scopeQualifier)
    first.saveMapping(key, second, true)
    // Returns the same pair so bindings can be chained.
    return this
}
