package tr.com.cylatix.navigator.stack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Stack
import tr.com.cylatix.fragment.tag.FragmentTagProvider
import tr.com.cylatix.navigator.ExitChecker
import tr.com.cylatix.navigator.NavigatorConfiguration
import tr.com.cylatix.navigator.TabListener
import tr.com.cylatix.navigator.TransactionProvider
import tr.com.cylatix.util.extension.addFragment
import tr.com.cylatix.util.extension.attachFragment
import tr.com.cylatix.util.extension.detachFragment
import tr.com.cylatix.util.extension.hideFragment
import tr.com.cylatix.util.extension.moveToTop
import tr.com.cylatix.util.extension.removeFragment
import tr.com.cylatix.util.extension.showFragment
import tr.com.cylatix.util.navigator.transaction.TransactionType

/**
 * One stack of fragment tags per tab, all in one container. Only the top of the current tab is
 * shown; every other fragment is hidden or detached, as the configured transaction says. A tab's
 * root fragment is added the first time the tab is shown.
 */
class MultipleStackNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val rootFragments: MutableList<Fragment>,
    private val tabListener: TabListener,
    private val configuration: NavigatorConfiguration
) : ExitChecker, TransactionProvider {

    private val tagProvider = FragmentTagProvider()
    private val stacks = rootFragments.map { Stack<String>() }
    // Tabs in the order they were last selected, the current one on top
    private val tabHistory = Stack<Int>()
    private var currentTab = configuration.initialTabIndex

    init {
        tabHistory.push(currentTab)
        showTop()
    }

    /**
     * Tells the TabListener, so the tab bar marks the tab; the bar's own call comes back here for the
     * tab already selected and ends at once.
     */
    fun selectTab(index: Int) {
        if (index == currentTab) return
        hideTop()
        currentTab = index
        if (tabHistory.contains(index)) tabHistory.moveToTop(index) else tabHistory.push(index)
        showTop()
        tabListener.onTabSelected(index)
    }

    /**
     * Runs the tab's transactions at once, so the tab's fragment hears what the caller posts next.
     */
    fun switchTab(index: Int) {
        selectTab(index)
        fragmentManager.executePendingTransactions()
    }

    fun pushFragment(fragment: Fragment) {
        hideTop()
        add(fragment)
    }

    fun canPop() = !shouldExit()

    /**
     * Pops the current tab's stack; at its root it goes back to the previous tab (the initial tab
     * when alwaysExitFromInitial is set).
     */
    fun popFragment() {
        val stack = stacks[currentTab]
        if (stack.size > 1) {
            fragmentManager.removeFragment(executed(stack.pop()))
            showTop()
        } else if (canPop()) {
            tabHistory.pop()
            switchTab(if (configuration.alwaysExitFromInitial) configuration.initialTabIndex else tabHistory.peek())
        }
    }

    /**
     * Removes every pushed fragment, and the roots too when resetRootFragments is set.
     */
    fun reset(resetRootFragments: Boolean) {
        stacks.forEach { stack ->
            while (stack.size > (if (resetRootFragments) 0 else 1)) fragmentManager.removeFragment(executed(stack.pop()))
        }
        showTop()
    }

    override fun shouldExit() = stacks[currentTab].size <= 1 &&
            if (configuration.alwaysExitFromInitial) currentTab == configuration.initialTabIndex else tabHistory.size <= 1

    override fun getTransaction() = configuration.defaultNavigatorTransaction

    private fun add(fragment: Fragment) {
        val tag = tagProvider.createTag(fragment)
        fragmentManager.addFragment(containerId, fragment, tag)
        stacks[currentTab].push(tag)
    }

    private fun showTop() {
        val stack = stacks[currentTab]
        if (stack.isEmpty()) return add(rootFragments[currentTab])
        if (getTransaction().transactionType == TransactionType.SHOW_HIDE) fragmentManager.showFragment(executed(stack.peek()))
        else fragmentManager.attachFragment(executed(stack.peek()))
    }

    private fun hideTop() {
        val tag = stacks[currentTab].lastOrNull() ?: return
        if (getTransaction().transactionType == TransactionType.SHOW_HIDE) fragmentManager.hideFragment(executed(tag))
        else fragmentManager.detachFragment(executed(tag))
    }

    // The tag lookups only find fragments whose add has run, so a pending add runs first.
    private fun executed(tag: String) = tag.also {
        if (fragmentManager.findFragmentByTag(it) == null) fragmentManager.executePendingTransactions()
    }
}
