/*
 * Fills a consumption row by copying the item's bill date, display date and amount into three text
 * views, finding each view on every bind. With a null item each view gets null text.
 */
package tr.com.cylatix.ui.subscription.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.ConsumptionItem
import tr.com.cylatix.view.CKTextView

class ConsumptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: ConsumptionItem?) {
        itemView.findViewById<CKTextView>(ResourceIds.textBillDate).text = item?.billDate
        itemView.findViewById<CKTextView>(ResourceIds.textConsumptionDate).text = item?.displayDate
        itemView.findViewById<CKTextView>(ResourceIds.textAmount).text = item?.amount
    }
}
