/*
 * Injects dependencies into a BaseFragment; unlike ActivityInjector, it does not extend
 * CoreComponent.
 */
package tr.com.cylatix.component

import tr.com.cylatix.ui.base.BaseFragment

interface FragmentInjector {

    fun inject(baseFragment: BaseFragment)
}
