/*
 * Gives out the wrapped fragment's child FragmentManager, which manages the fragments nested
 * inside that fragment.
 */
package tr.com.cylatix.di.modules

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentModule(private val fragment: Fragment) {

    fun getFragmentManager(): FragmentManager = fragment.childFragmentManager
}
