/*
 * Fills one row with a service point's name and type. On tap it posts a ServicePointEvent carrying
 * that item on RxBus, and ServicePointFragment listens for it to open the detail screen, so rows
 * hold no reference to the fragment.
 */
package tr.com.cylatix.ui.servicepoint

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.ServicePointItem
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.ServicePointEvent
import tr.com.cylatix.view.CKTextView

class ServicePointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(servicePointItem: ServicePointItem) {
        itemView.findViewById<CKTextView>(ResourceIds.textServicePointName).text = servicePointItem.name
        itemView.findViewById<CKTextView>(ResourceIds.textServicePointType).text = servicePointItem.type

        // The listener is replaced on every bind, so a recycled row posts the item it currently
        // shows.
        itemView.setOnClickListener {
            RxBus.post(ServicePointEvent(servicePointItem = servicePointItem))
        }
    }
}
