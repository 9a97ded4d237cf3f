package tr.com.cylatix.ui.change_area

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.Area
import tr.com.cylatix.util.extension.inflate
import tr.com.cylatix.view.CKTextView

class AreaAdapter(
    private val areaList: List<Area>,
    private val callback: ((Area) -> Unit)?

) : RecyclerView.Adapter<AreaAdapter.ViewHolder>() {

    /**
     * ViewHolder provides holding the row items
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * RecyclerView calls this method to render each row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val area = areaList[position]
        with(holder.itemView) {
            findViewById<CKTextView>(ResourceIds.tvAreaTitle)?.apply {
                text = area.title
                // OR keeps existing paint flags; repeating it on a recycled row is harmless.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            findViewById<CKTextView>(ResourceIds.tvAreaDescription)?.text = area.description
            // Rebound on every bind so a recycled row reports its current area.
            setOnClickListener { view -> onItemClick(area, view) }
        }
    }

    private fun onItemClick(area: Area, view: View) {
        // A null callback makes row clicks do nothing.
        callback?.invoke(area)
    }

    /**
     * RecyclerView calls this method whenever it needs to create
     * new row (ViewHolder element).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row uses this one layout.
        return ViewHolder(parent.inflate(R.layout.adapter_item_select_are))
    }

    override fun getItemCount(): Int {
        return areaList.size
    }
}
