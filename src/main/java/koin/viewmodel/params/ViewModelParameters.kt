/*
 * Holds the optional inputs for resolving a Koin ViewModel: target class, qualifier, parameter
 * supplier, ViewModelStore, saved-state registry owner and a Bundle supplier, all defaulting to
 * null.
 */
package koin.viewmodel.params

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

internal data class ViewModelParameters<T : Any>(
    val clazz: KClass<T>? = null,
    val qualifier: Qualifier? = null,
    val parameters: (() -> ParametersHolder)? = null,
    val viewModelStore: ViewModelStore? = null,
    val registryOwner: SavedStateRegistryOwner? = null,
    val state: (() -> Bundle)? = null
)
