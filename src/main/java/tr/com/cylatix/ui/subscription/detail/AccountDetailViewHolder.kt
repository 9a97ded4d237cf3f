/*
 * Binds one subscription account into a RecyclerView row: header text, an account type icon,
 * status capsules, a bar chart of bills and a combined line/bar chart of consumption, switched by
 * a segmented tab group. bind stores the consumption summary first, then builds both charts, adds
 * status views, wires the tab listener and finally restores the title and panel for the tab
 * already checked. The three panels sit in viewList in a fixed order whose indexes are the
 * INFO_VIEW, BILL_CHART_VIEW and CONSUMPTION_CHART_VIEW constants, and showChartView leaves only
 * the chosen one visible. Tab changes are reported through the changeTab callback, and opening the
 * consumption tab before any summary is bound posts an AccountSelectedEvent on RxBus.
 */
package tr.com.cylatix.ui.subscription.detail

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.StackedValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.AccountDetail
import tr.com.cylatix.data.model.response.AccountDetailType
import tr.com.cylatix.data.model.response.ChartItem
import tr.com.cylatix.data.model.response.ChartType
import tr.com.cylatix.data.model.response.ConsumptionSummaryResponse
import tr.com.cylatix.data.model.response.StatusInfo
import tr.com.cylatix.ui.subscription.adapter.SubscriptionAdapter
import tr.com.cylatix.util.rxbus.AccountSelectedEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView
import tr.com.cylatix.view.segmentedradiobutton.CKSegmentedRadioGroup

/**
 * accountDetail stays fixed for the life of the holder, while the consumption summary is replaced
 * on each bind; changeTab receives one of SubscriptionAdapter's SELECTED_*_TAB constants.
 */
class AccountDetailViewHolder(itemView: View, val accountDetail: AccountDetail, private val changeTab: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

    /**
     * These are indexes into viewList, so they must match the order in which init adds the panels.
     */
    private val INFO_VIEW = 0
    private val BILL_CHART_VIEW = 1
    private val CONSUMPTION_CHART_VIEW = 2
    private var viewList: ArrayList<View> = arrayListOf()
    /**
     * Stays null until bind supplies a summary; the chart and tab code treat null as no
     * consumption data.
     */
    private var consumptionSummary: ConsumptionSummaryResponse? = null

    init {
        val infoLayout = itemView.findViewById<LinearLayout>(R.id.ll_info)
        val billChart = itemView.findViewById<BarChart>(R.id.bill_chart)
        val consumptionChart = itemView.findViewById<CombinedChart>(R.id.consumption_chart)
        // The order here is the contract for the index constants: info layout at 0, bill chart at
        // 1, consumption chart at 2.
        viewList.addAll(listOf(infoLayout, billChart, consumptionChart))
    }

    /**
     * Each row becomes one bar whose x is its position and whose y is column 1 with a decimal
     * comma turned into a dot, so a row ["Jan", "12,5"] at position 0 gives BarEntry(0, 12.5). A
     * null row, a row shorter than two items or a non-numeric value throws. The set is tied to the
     * left axis so it can share a CombinedChart with line data on the right.
     */
    private fun buildBarData(chartData: List<List<String>?>, title: String?): BarData {
        val barEntries: MutableList<BarEntry> = ArrayList()
        var i = 0
        for (rawData: List<String>? in chartData) {
            barEntries.add(
                BarEntry(
                    i.toFloat(),
                    rawData!![1].replace(",", ".").toFloat()
                )
            )
            i++
        }
        val dataset = BarDataSet(barEntries, title)
        dataset.color = itemView.resources.getColor(R.color.c_success2)
        dataset.valueTextSize = 9f
        dataset.axisDependency = YAxis.AxisDependency.LEFT
        dataset.setDrawValues(false)
        val dataSets: MutableList<IBarDataSet> = java.util.ArrayList()
        dataSets.add(dataset)
        return BarData(dataSets)
    }

    /**
     * Builds entries the same way as buildBarData, but as a straight-segment line on the right
     * axis with small circles at each point and no value text.
     */
    private fun buildLineData(chartData: List<List<String>?>, title: String?): LineData {
        val lineEntries: MutableList<Entry> = ArrayList()
        val lineData = LineData()
        var i = 0
        for (rawData: List<String>? in chartData) {
            lineEntries.add(
                Entry(
                    i.toFloat(),
                    rawData!![1].replace(",", ".").toFloat()
                )
            )
            i++
        }
        val dataset = LineDataSet(lineEntries, title)
        dataset.axisDependency = YAxis.AxisDependency.RIGHT
        dataset.color = itemView.resources.getColor(R.color.c_success)
        dataset.setCircleColor(itemView.resources.getColor(R.color.c_success))
        dataset.circleRadius = 4f
        dataset.circleHoleRadius = 1f
        dataset.mode = LineDataSet.Mode.LINEAR
        dataset.setDrawValues(false)
        lineData.addDataSet(dataset)
        return lineData
    }

    /**
     * Does nothing, and leaves the chart as it was, when billChart or its chartData is null.
     * Entries are built inline as in buildBarData, but coloured c_success and without an explicit
     * axis; the right axis is disabled, so bars are read against the left axis, which starts at
     * zero.
     */
    private fun bindBillChart() {
        accountDetail.billChart?.let { billChart ->
            billChart.chartData?.let { chartData ->
                val barEntries: MutableList<BarEntry> = ArrayList()
                var i = 0
                for (rawData: List<String>? in chartData) {
                    barEntries.add(
                        BarEntry(
                            i.toFloat(),
                            rawData!![1].replace(",", ".").toFloat()
                        )
                    )
                    i++
                }
                val dataset = BarDataSet(barEntries, billChart.title)
                dataset.color = itemView.resources.getColor(R.color.c_success)
                dataset.valueTextSize = 9f
                dataset.setDrawValues(false)
                val dataSets: MutableList<IBarDataSet> = java.util.ArrayList()
                dataSets.add(dataset)
                val barData = BarData(dataSets)
                barData.setValueFormatter(StackedValueFormatter(false, "", 2))
                val chart: BarChart = itemView.findViewById(R.id.bill_chart)
                // Touch, scaling and pinch zoom are all off, so the chart stays a static picture
                // inside the scrolling list.
                chart.setTouchEnabled(false)
                chart.extraBottomOffset = 15f
                chart.data = barData
                chart.setScaleEnabled(false)
                chart.setPinchZoom(false)
                chart.setDrawBarShadow(false)
                chart.setDrawGridBackground(false)
                chart.description.isEnabled = false
                chart.axisRight.axisMinimum = 0f
                chart.axisRight.setDrawLabels(false)
                chart.axisRight.gridColor = itemView.resources.getColor(R.color.c_cccccc)
                chart.axisRight.isEnabled = false
                chart.axisLeft.gridColor = itemView.resources.getColor(R.color.c_cccccc)
                chart.axisLeft.setDrawAxisLine(false)
                chart.axisLeft.textColor = itemView.resources.getColor(R.color.c_secondary2)
                chart.axisLeft.axisMinimum = 0f
                chart.axisLeft.setDrawGridLines(true)
                chart.legend.isEnabled = true
                val xAxis = chart.xAxis
                // Labels are taken from column 0 of the same rows the bars came from, looked up by
                // the bar's x position.
                xAxis.valueFormatter =
                    IAxisValueFormatter { value, axis -> formatBillLabel(chartData, value, axis) }
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                // Asks for one label per bar; passing false lets the library treat the count as a
                // hint and not force it.
                xAxis.setLabelCount(barEntries.size, false)
                xAxis.textColor = itemView.resources.getColor(R.color.c_secondary2)
                xAxis.setDrawGridLines(false)
            }
        }
    }

    /**
     * Truncates the axis value to a row index, so a value of 2.0 returns column 0 of the third
     * row; an index outside the list or a null row throws.
     */
    private fun formatBillLabel(
        chartData: List<List<String>?>,
        value: Float,
        axis: AxisBase?
    ): String? {
        return chartData[value.toInt()]!![0]
    }

    private fun bindConsumptionChart() {
        // CombinedData keeps at most one LineData and one BarData, and setData replaces the
        // earlier one of the same kind, so when both summary charts share a type the
        // consumptionChart set, added second, replaces the average set.
        val combinedData = CombinedData()
        // With a line average and bar consumption (or the reverse) both appear: bars against the
        // left axis and the line against the right.
        consumptionSummary?.averageConsumptionChart?.let { chartData ->
            when (chartData.type) {
                ChartType.lineChart -> {
                    chartData.chartData?.let { rawData ->
                        val lineData = buildLineData(rawData, chartData.title)
                        combinedData.setData(lineData)
                    }
                }
                ChartType.barChart -> {
                    chartData.chartData?.let { rawData ->
                        val barData = buildBarData(rawData, chartData.title)
                        combinedData.setData(barData)
                    }
                }
                // An item with no type adds nothing to the combined data.
                null -> {
                }
            }
        }
        consumptionSummary?.consumptionChart?.let { chartData: ChartItem ->
            when (chartData.type) {
                ChartType.lineChart -> {
                    chartData.chartData?.let { rawData ->
                        val lineData = buildLineData(rawData, chartData.title)
                        combinedData.setData(lineData)
                    }
                }
                ChartType.barChart -> {
                    chartData.chartData?.let { rawData ->
                        val barData = buildBarData(rawData, chartData.title)
                        combinedData.setData(barData)
                    }
                }
                null -> {
                }
            }
        }
        val chart: CombinedChart = itemView.findViewById(R.id.consumption_chart)
        chart.extraBottomOffset = 15f

        val legend = chart.legend
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        chart.setTouchEnabled(false)
        legend.isWordWrapEnabled = true
        val xAxis = chart.xAxis
        // Labels come only from averageConsumptionChart rows. With no average data the formatter
        // returns null for every label, even when consumptionChart has rows, and so it does for
        // the rows past the average data's end.
        xAxis.valueFormatter =
            IAxisValueFormatter { value, axis ->
                consumptionSummary?.averageConsumptionChart?.chartData?.getOrNull(
                    value.toInt()
                )?.let { chartItem ->
                    chartItem[0]
                }
            }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A granularity of 1 keeps labels on whole x values, so each one maps to a single row
        // index in the formatter above.
        xAxis.granularity = 1f
        xAxis.textColor = itemView.resources.getColor(R.color.c_secondary2)
        // The label count follows consumptionChart when it has rows, because it is read second;
        // for example, 12 average rows and 6 consumption rows give 6 labels. With neither list
        // present, the count is left unchanged.
        var count: Int? = null
        consumptionSummary?.averageConsumptionChart?.chartData?.let {
            count = it.size
        }
        consumptionSummary?.consumptionChart?.chartData?.let {
            count = it.size
        }
        count?.let { xAxis.setLabelCount(it, false) }
        xAxis.setDrawGridLines(false)

        chart.setScaleEnabled(false)

        // The right axis carries the line values from buildLineData: labels on, with no grid and
        // no axis line. The grid is drawn and coloured from the left axis.
        chart.axisRight.setDrawLabels(true)
        chart.axisRight.setDrawGridLines(false)
        chart.axisRight.setDrawAxisLine(false)
        chart.axisRight.axisMinimum = 0f
        chart.axisRight.textColor = itemView.resources.getColor(R.color.c_secondary2)
        chart.axisLeft.setDrawAxisLine(false)
        chart.axisLeft.axisMinimum = 0f


        chart.axisLeft.gridColor = itemView.resources.getColor(R.color.c_cccccc)
        chart.axisLeft.textColor = itemView.resources.getColor(R.color.c_secondary2)
        chart.description.isEnabled = false
        // Data is assigned last, after the axes and formatter are set up, and it may be empty when
        // the summary is null or holds no chart.
        chart.data = combinedData
    }

    /**
     * Runs on every bind, so it has to tolerate repeats: the childCount check keeps a later bind
     * from removing a further child after the third tab is gone.
     */
    private fun setupTabs() {
        // The third tab is kept only when the account has tab keys and an saId
        if (accountDetail.additionalTabKeys != null && accountDetail.additionalTabKeys!!.size >= 1 && !accountDetail.saId.isNullOrBlank()
        ) {
        } else {
            if (itemView.findViewById<CKSegmentedRadioGroup>(R.id.rg_tabs).childCount > 2)
                itemView.findViewById<CKSegmentedRadioGroup>(R.id.rg_tabs).removeViewAt(2)
        }
        // Each branch sets the section title, reports the tab through changeTab and then shows
        // exactly one panel.
        itemView.findViewById<CKSegmentedRadioGroup>(R.id.rg_tabs).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.contract_detail) {
                itemView.findViewById<CKTextView>(R.id.tv_section_title).text = accountDetail.infoMaps?.get(0)?.title
                changeTab.invoke(SubscriptionAdapter.SELECTED_CONTRACT_TAB)
                showChartView(INFO_VIEW)
            } else if (checkedId == R.id.invoice_list) {
                itemView.findViewById<CKTextView>(R.id.tv_section_title).text = accountDetail.billsTitle
                changeTab.invoke(SubscriptionAdapter.SELECTED_BILL_TAB)
                // The bill chart is shown only when it has rows; otherwise the info layout takes
                // its place.
                if (!accountDetail.billChart?.chartData.isNullOrEmpty()) {
                    showChartView(BILL_CHART_VIEW)
                } else {
                    showChartView(INFO_VIEW)
                }
            } else if (checkedId == R.id.consumption_report) {
                itemView.findViewById<CKTextView>(R.id.tv_section_title).text = consumptionSummary?.title
                if (consumptionSummary == null) {
                    // Posted before the panel is chosen; the summary is still null at this point,
                    // so this pass falls back to the info view until a later bind supplies data.
                    RxBus.post(AccountSelectedEvent(accountDetail.id))
                }
                changeTab.invoke(SubscriptionAdapter.SELECTED_CONSUMPTION_TAB)
                // Falls back to the info view only when both the consumption rows and the average
                // rows are null or empty; either one with rows is enough to show the combined
                // chart.
                if (consumptionSummary?.consumptionChart == null || consumptionSummary?.consumptionChart?.chartData.isNullOrEmpty()) {
                    if (consumptionSummary?.averageConsumptionChart == null || consumptionSummary?.averageConsumptionChart?.chartData.isNullOrEmpty()) {
                        showChartView(INFO_VIEW)
                        return@setOnCheckedChangeListener
                    }
                }
                showChartView(CONSUMPTION_CHART_VIEW)
            }
        }
    }

    /**
     * Adds one capsule per status entry with the text "label: value", using capsule_shape_main
     * when active is true, capsule_shape_red when it is false and leaving the background alone
     * when it is null. Views are appended to ll_status_info without removing existing children,
     * and nothing is added when the child count already equals the list size.
     */
    private fun showStatusInfo(statusInfo: List<StatusInfo>?) {
        statusInfo?.let {
            if (itemView.findViewById<LinearLayout>(R.id.ll_status_info).childCount != it?.size) {
                for (statusInfoItem in it) {
                    val inflater =
                        LayoutInflater.from(itemView.context)
                    // Inflated with no parent and attached further down by addView.
                    val statusInfoView: View = inflater.inflate(R.layout.item_status_info, null, false)
                    val statusInfoText = statusInfoView.findViewById<TextView>(R.id.tv_status_info)
                    statusInfoText.text =
                        statusInfoItem.label + ": " + statusInfoItem.value
                    statusInfoItem.active?.let {
                        if (it) {
                            statusInfoText.setBackgroundResource(R.drawable.capsule_shape_main)
                        } else {
                            statusInfoText.setBackgroundResource(R.drawable.capsule_shape_red)
                        }
                    }
                    itemView.findViewById<LinearLayout>(R.id.ll_status_info).addView(statusInfoView)

                }
            }

        }
    }

    /**
     * Shows the panel at the given index and sets every other one to GONE, so hidden panels take
     * no layout space.
     */
    private fun showChartView(chartView: Int) {
        viewList.forEachIndexed { index, view ->
            if (chartView == index)
                view.visibility = View.VISIBLE
            else
                view.visibility = View.GONE
        }
    }

    /**
     * The summary is stored first because both bindConsumptionChart and the tab listener read this
     * field. After setupTabs, the title and panel are set again for the tab already checked,
     * because rebinding a recycled row does not fire the listener. The consumption tab gets the
     * same fallback to the info view as in the listener.
     */
    fun bind(consumptionSummary: ConsumptionSummaryResponse?) {
        this.consumptionSummary = consumptionSummary
        itemView.findViewById<CKTextView>(R.id.tv_account_info).text = accountDetail.info
        itemView.findViewById<CKTextView>(R.id.tv_account_id).text = "#${accountDetail.id}"
        val accountTypeImageView = itemView.findViewById<CKImageView>(R.id.iv_account_type)
        // Only a type equal to the name of AccountDetailType.COM gets the company icon; any other
        // value, null included, gets the home icon.
        if (accountDetail.type.equals(AccountDetailType.COM.name))
            accountTypeImageView.setImageResource(R.drawable.ic_company_blue)
        else {
            accountTypeImageView.setImageResource(R.drawable.ic_home)
        }
        bindBillChart()
        bindConsumptionChart()
        // Skipped when statusInfo is null, which leaves any capsules added by an earlier bind in
        // place.
        accountDetail.statusInfo?.let { showStatusInfo(it) }
        setupTabs()
        if (itemView.findViewById<CKSegmentedRadioGroup>(R.id.rg_tabs).checkedRadioButtonId == R.id.contract_detail) {
            itemView.findViewById<CKTextView>(R.id.tv_section_title).text = accountDetail.infoMaps?.get(0)?.title
        } else if (itemView.findViewById<CKSegmentedRadioGroup>(R.id.rg_tabs).checkedRadioButtonId == R.id.consumption_report) {
            itemView.findViewById<CKTextView>(R.id.tv_section_title).text = consumptionSummary?.title
            if (consumptionSummary?.consumptionChart == null || consumptionSummary?.consumptionChart?.chartData.isNullOrEmpty()) {
                if (consumptionSummary?.averageConsumptionChart == null || consumptionSummary?.averageConsumptionChart?.chartData.isNullOrEmpty()) {
                    showChartView(INFO_VIEW)
                    return
                }
            }
            showChartView(CONSUMPTION_CHART_VIEW)
        }
    }
}
