/*
 * Ticket states; TicketItem parcels them by constant name.
 */
package tr.com.cylatix.data.model.response

enum class TicketStatus {
    PENDING,
    IN_PROGRESS,
    ANSWERED,
    CLOSED
}
