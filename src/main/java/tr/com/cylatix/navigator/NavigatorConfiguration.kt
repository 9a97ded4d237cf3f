package tr.com.cylatix.navigator

import tr.com.cylatix.util.navigator.transaction.NavigatorTransaction

/**
 * Configuration for navigator
 *
 * @param initialTabIndex Index of initially selected tab
 * @param alwaysExitFromInitial Whether to always exit from the initial tab
 * @param defaultNavigatorTransaction Default transaction used by the navigator
 *
 */
data class NavigatorConfiguration(
    val initialTabIndex: Int = 0,
    val alwaysExitFromInitial: Boolean = false,
    val defaultNavigatorTransaction: NavigatorTransaction = NavigatorTransaction.instance.default,
)
