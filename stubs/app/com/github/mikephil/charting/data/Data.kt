// Stands in for MPAndroidChart's chart data: entries, data sets and the data objects handed to the charts.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.StackedValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

open class Entry(val x: Float, val y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

open class DataSet<E : Entry>(val entries: List<E>, val label: String?) {
    var color = 0
    var valueTextSize = 0f
    var axisDependency = YAxis.AxisDependency.LEFT

    /**
     * Ignored here, unlike MPAndroidChart, where it decides whether entry values are drawn on the
     * chart.
     */
    fun setDrawValues(enabled: Boolean) {}
}

class BarDataSet(entries: List<BarEntry>, label: String?) : DataSet<BarEntry>(entries, label), IBarDataSet

class LineDataSet(entries: List<Entry>, label: String?) : DataSet<Entry>(entries, label) {
    enum class Mode { LINEAR }

    var mode = Mode.LINEAR
    var circleRadius = 0f
    var circleHoleRadius = 0f

    fun setCircleColor(color: Int) {}
}

class BarData(val dataSets: List<IBarDataSet>) {
    var formatter: StackedValueFormatter? = null

    fun setValueFormatter(formatter: StackedValueFormatter) { this.formatter = formatter }
}

class LineData {
    val dataSets = ArrayList<LineDataSet>()

    fun addDataSet(dataSet: LineDataSet) { dataSets.add(dataSet) }
}

class CombinedData {
    var lineData: LineData? = null
    var barData: BarData? = null

    fun setData(data: LineData) { lineData = data }

    fun setData(data: BarData) { barData = data }
}
