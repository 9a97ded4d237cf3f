/*
 * Lists the dashboard display states; Dashboard parcels them by constant name.
 */
package tr.com.cylatix.data.model.response

enum class DashboardDisplayType {
    ADD_NEW_ACCOUNT,
    BILL_NOT_EXIST,
    BILL_EXIST,
    LINK_ACCOUNTS
}
