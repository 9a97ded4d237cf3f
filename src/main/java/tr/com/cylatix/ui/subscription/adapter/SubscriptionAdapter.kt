/*
 * Lays out an account's detail as a RecyclerView list. A header row sits at position 0, followed
 * by rows for the selected tab: contract info entries plus an optional button row, bills, or
 * consumption entries. The header view holder receives changeTab, which stores the tab and
 * schedules a full refresh, and setConsumptionSummary supplies the consumption data for the header
 * and its tab. getItemCount, getItemViewType and onBindViewHolder must agree, since every bind
 * position subtracts one for the header.
 */
package tr.com.cylatix.ui.subscription.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.AccountDetail
import tr.com.cylatix.data.model.response.ConsumptionSummaryResponse
import tr.com.cylatix.data.model.response.InfoMap
import tr.com.cylatix.data.model.response.InfoMapType
import tr.com.cylatix.ui.subscription.detail.AccountDetailViewHolder
import tr.com.cylatix.ui.subscription.detail.BillViewHolder
import tr.com.cylatix.ui.subscription.detail.CancelButtonsViewHolder
import tr.com.cylatix.ui.subscription.detail.ConsumptionViewHolder
import tr.com.cylatix.ui.subscription.detail.MapEntryViewHolder

class SubscriptionAdapter(
    private val accountDetail: AccountDetail, private val billClickListener: (String?, String?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, the contract tab.
     */
    private var selectedTab = 0
    private var consumptionSummary: ConsumptionSummaryResponse? = null

    private val TYPE_TOP = 1
    private val TYPE_INFO = 2
    private val TYPE_BILL = 3
    private val TYPE_BUTTON = 4
    private val TYPE_CONSUMPTION = 5
    /**
     * The refresh is posted to the calling thread's looper, so notifyDataSetChanged runs after the
     * tab callback returns rather than inside it.
     */
    private val changeTab: (Int) -> Unit = { tab: Int ->
        selectedTab = tab
        Handler().post {
            notifyDataSetChanged()
        }
    }
    private val infoMaps = accountDetail.infoMaps
    private val bills = accountDetail.bills

    private var agreementInfoMap: InfoMap? = null
    private var kWhInfoMap: InfoMap? = null

    /**
     * Scans the info maps once; a later map with the same key replaces an earlier one, and other
     * keys are ignored.
     */
    init {
        if (infoMaps != null) {
            for (map in infoMaps) {
                if (map.key == InfoMapType.agreementDetails.name) {
                    agreementInfoMap = map
                } else if (map.key == InfoMapType.kWh.name) {
                    kWhInfoMap = map
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row is counted only when bottomButtons is non-empty.
        val buttons = (if (accountDetail.bottomButtons?.size ?: 0 > 0) 1 else 0)
        // Any null along the chain makes the count null, and the elvis below then returns 1, the
        // header alone. Example: contract tab with 4 entries and buttons gives 4 + 1 + 1 header =
        // 6; bill tab with 3 bills gives 4. If the agreement map is missing, the button row is not
        // shown either.
        val count = when (selectedTab) {
            SELECTED_CONTRACT_TAB -> {
                agreementInfoMap?.valueMap?.size?.plus(buttons)
            }
            SELECTED_BILL_TAB -> {
                bills?.size
            }
            SELECTED_CONSUMPTION_TAB -> {
                consumptionSummary?.consumptionList?.size
            }
            else -> {
                // An unknown tab shows only the header.
                0
            }
        } ?: return 1
        return count + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                TYPE_TOP
            }
            selectedTab == SELECTED_BILL_TAB -> {
                TYPE_BILL
            }
            selectedTab == SELECTED_CONSUMPTION_TAB -> {
                TYPE_CONSUMPTION
            }
            // The button row is only reached on the contract tab. Example: with 6 items, position
            // 5 is the buttons and positions 1 to 4 are info rows.
            itemCount - 1 == position && accountDetail.bottomButtons?.isNotEmpty() == true -> {
                TYPE_BUTTON
            }
            else -> {
                TYPE_INFO
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_TOP -> (holder as AccountDetailViewHolder).bind(consumptionSummary)
            TYPE_BILL -> (holder as BillViewHolder).bind(bills?.get(position - 1))
            TYPE_CONSUMPTION -> (holder as ConsumptionViewHolder).bind(consumptionSummary?.consumptionList?.get(position - 1))
            TYPE_INFO -> {
                (holder as MapEntryViewHolder).bind(agreementInfoMap?.valueMap?.entries?.elementAtOrNull(position - 1))
            }
            TYPE_BUTTON -> {
                (holder as CancelButtonsViewHolder).bind(accountDetail.bottomButtons!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            TYPE_TOP -> {
                AccountDetailViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_top_info, parent, false),
                    accountDetail,
                    changeTab
                )
            }
            TYPE_INFO -> {
                MapEntryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info_row, parent, false))
            }
            TYPE_BILL -> {
                BillViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bill_row, parent, false), billClickListener)
            }
            TYPE_CONSUMPTION -> {
                ConsumptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_consumption, parent, false))
            }
            TYPE_BUTTON -> {
                CancelButtonsViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_container, parent, false),
                    accountDetail.id
                )
            }
            else -> throw UninitializedPropertyAccessException("lateinit property viewHolder has not been initialized")
        }
    }

    /**
     * The summary replaces the previous one, and the full refresh also rebinds the header, which
     * shows it.
     */
    fun setConsumptionSummary(consumptionSummaryResponse: ConsumptionSummaryResponse) {
        consumptionSummary = consumptionSummaryResponse
        notifyDataSetChanged()
    }

    /**
     * Tab ids compared with selectedTab. Their private setters keep them from being changed outside
     * this class.
     */
    companion object {
        var SELECTED_CONTRACT_TAB = 0
            private set
        var SELECTED_CONSUMPTION_TAB = 1
            private set
        var SELECTED_BILL_TAB = 2
            private set
    }
}
