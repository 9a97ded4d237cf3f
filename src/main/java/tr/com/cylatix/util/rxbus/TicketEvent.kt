/*
 * Bus event that delivers one non-null TicketItem to listeners.
 */
package tr.com.cylatix.util.rxbus

import tr.com.cylatix.data.model.response.TicketItem

class TicketEvent(val ticketItem: TicketItem)
