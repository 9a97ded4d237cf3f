/*
 * Binds a fixed list of service points into rows inflated from item_service_point and managed by
 * ServicePointViewHolder. The list is set once at construction; the fragment installs a new
 * adapter for each response instead of updating this one.
 */
package tr.com.cylatix.ui.servicepoint

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.ServicePointItem

class ServicePointListAdapter(context: Context, private val servicePoints: List<ServicePointItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The inflater is created on the first onCreateViewHolder.
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    override fun getItemCount() = servicePoints.size

    /**
     * The cast holds because onCreateViewHolder only creates ServicePointViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ServicePointViewHolder).bind(servicePoints[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ServicePointViewHolder(inflater.inflate(R.layout.item_service_point, parent, false))
    }
}
