package tr.com.cylatix.navigator

/**
 * Listener to be notified when tab changes.
 */
interface TabListener {

    /**
     * Called when tab selection changed.
     *
     * @param position Position of selected tab
     */
    fun onTabSelected(position: Int)
}
