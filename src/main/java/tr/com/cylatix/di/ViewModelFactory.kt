/*
 * Builds ViewModels from a map of class to Provider. An exact key match wins; otherwise the first
 * key assignable to the requested class, in map iteration order, is used. An unknown class raises
 * IllegalArgumentException.
 */
package tr.com.cylatix.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Creates view models from the given providers, falling back to the first
 * provider registered for a compatible class.
 */

@Suppress("UNCHECKED_CAST")
class ViewModelFactory(
    private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        var creator = creators[modelClass] as? Provider<T>

        if (creator == null) {

            for ((key, value) in creators) {

                // Matches keys that are subclasses of the requested class. For a base class, the
                // result is the provider of whichever subclass the map yields first.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value as? Provider<T>
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        return try {

            creator.get()

        } catch (e: Exception) {

            // Any exception thrown by the provider is rethrown wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}
