/*
 * Bus event that delivers one non-null ServicePointItem to listeners.
 */
package tr.com.cylatix.util.rxbus

import tr.com.cylatix.data.model.response.ServicePointItem

class ServicePointEvent(
        val servicePointItem: ServicePointItem
)
