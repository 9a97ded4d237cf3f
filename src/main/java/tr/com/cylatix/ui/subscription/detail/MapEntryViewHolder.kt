/*
 * Shows one key-value pair in two text views, key then value. A null entry, or a null value, sets
 * null as the text.
 */
package tr.com.cylatix.ui.subscription.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.view.CKTextView

class MapEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(entry: Map.Entry<String, String?>?) {
        itemView.findViewById<CKTextView>(ResourceIds.textEntryKey).text = entry?.key
        itemView.findViewById<CKTextView>(ResourceIds.textEntryValue).text = entry?.value
    }
}
