/*
 * Payment states of a Bill, which Bill parcels by constant name.
 */
package tr.com.cylatix.data.model.response

enum class BillStatus {
    PAID, UNPAID, OVERDUE;
}
