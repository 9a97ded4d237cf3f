/*
 * Extends CoreComponent with injection of dependencies into a BaseActivity.
 */
package tr.com.cylatix.component

import tr.com.cylatix.ui.base.BaseActivity

interface ActivityInjector : CoreComponent {

    fun inject(activity: BaseActivity)
}
