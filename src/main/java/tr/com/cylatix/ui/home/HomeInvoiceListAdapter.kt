/*
 * Feeds a RecyclerView either a list of unpaid bills or a single dashboard status card, never both
 * at once. The contents of dataList decide which one shows. While it holds bills, each row is a
 * bill. When it is empty, the row count falls back to size, which stays 0 until showDashboard sets
 * it to 1. updateBills and showDashboard are the only ways to change what is shown, and each one
 * refreshes the whole list.
 */
package tr.com.cylatix.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.helper.display.DisplayUtil
import tr.com.cylatix.data.model.response.Bill
import tr.com.cylatix.data.model.response.Dashboard

class HomeInvoiceListAdapter(context: Context, private val billClickListener: (String, String) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row count used only while dataList is empty. Once set to 1 it is never reset, so a later
     * updateBills with an empty list brings the dashboard card back.
     */
    private var size: Int = 0

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private val dataList: MutableList<Bill> = mutableListOf()
    /**
     * Must be set through showDashboard before any dashboard row is bound. Because size starts at
     * 0, no dashboard row exists before that call.
     */
    lateinit var dashboard: Dashboard

    override fun getItemCount() = if (dataList.isEmpty()) size else dataList.size

    override fun getItemViewType(position: Int): Int = if (dataList.isEmpty()) DASHBOARD_STATUS else BILL

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            BILL -> {
                holder as UnpaidBillViewHolder
                holder.bind(dataList[position])
            }

            DASHBOARD_STATUS -> {
                holder as DashboardViewHolder
                holder.bind(dashboard)
            }
        }
        val layoutParams = holder.itemView.layoutParams
        // Every row, bill or dashboard, is sized to the screen width less two margins of
        // dpToPx(16).
        layoutParams.width = (DisplayUtil.screenWidth(holder.itemView.context) - DisplayUtil.dpToPx(16) * 2)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BILL) {
            UnpaidBillViewHolder(inflater.inflate(R.layout.item_invoice, parent, false), billClickListener)
        } else {
            DashboardViewHolder(inflater.inflate(R.layout.item_dashboard_status, parent, false))
        }
    }

    fun updateBills(list: List<Bill>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun showDashboard(dashboard: Dashboard) {
        dataList.clear()
        notifyDataSetChanged()
        this.dashboard = dashboard
        size = 1
        notifyDataSetChanged()
    }

    private companion object {
        private const val BILL = 1
        private const val DASHBOARD_STATUS = 2
    }
}
