/*
 * Binds a fixed list of ApplicationItem entries to RecyclerView rows. Each new row inflates
 * item_application, and the item at the bound position goes to an ApplicationViewHolder.
 */
package tr.com.cylatix.ui.applications

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.ApplicationItem

/**
 * Adapter for the applications list.
 */
class ApplicationListAdapter(
    context: Context,
    private val applications: List<ApplicationItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region ADAPTER

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun getItemCount(): Int = applications.size

    /**
     * The cast holds because onCreateViewHolder only ever returns ApplicationViewHolder, and
     * position always lies in 0 until getItemCount().
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ApplicationViewHolder).bind(applications[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ApplicationViewHolder(
            inflater.inflate(R.layout.item_application, parent, false)
        )
    }

    // endregion
}
