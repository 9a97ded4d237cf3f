/*
 * Routes fragment pushes, pops, tab switches and back presses to an assignable
 * MultipleStackNavigator; while it is null, each of these calls does nothing.
 */
package tr.com.cylatix.ui.base

import tr.com.cylatix.navigator.stack.MultipleStackNavigator

open class MultipleStackActivity : BaseActivity() {

    var multipleStackNavigator: MultipleStackNavigator? = null

    fun resetNavigator() {
        multipleStackNavigator?.reset(false)
    }

    fun switchTab(tabIndex: Int) {
        multipleStackNavigator?.switchTab(tabIndex)
    }

    override fun popFragmentOrFinish() {
        multipleStackNavigator?.popFragment()
    }

    /**
     * Falls back to the default back handling only when the navigator cannot pop; with no
     * navigator set, back presses are ignored.
     */
    override fun onBackPressed() {
        multipleStackNavigator?.run {
            if (canPop()) {
                popFragment()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * addToBackStack is not used; every fragment goes to pushFragment.
     */
    override fun addFragment(fragment: BaseFragment, addToBackStack: Boolean) {
        multipleStackNavigator?.pushFragment(fragment)
    }
}
