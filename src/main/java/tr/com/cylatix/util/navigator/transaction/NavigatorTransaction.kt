package tr.com.cylatix.util.navigator.transaction

/**
 * How the navigator takes a fragment off screen and back: hide/show or detach/attach.
 */
data class NavigatorTransaction(val transactionType: TransactionType) {

    companion object {
        val instance get() = this

        // Hide/show keeps each tab's views, so a tab comes back as it was left.
        val default = NavigatorTransaction(TransactionType.SHOW_HIDE)

        fun createDefault() = default
    }
}
