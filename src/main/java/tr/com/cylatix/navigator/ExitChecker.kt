package tr.com.cylatix.navigator

/**
 * Listener to be asked when exit from application is requested.
 */
interface ExitChecker {

    /**
     * Called when exit from application is requested.
     *
     * @return true to proceed with the exit
     */
    fun shouldExit(): Boolean
}
