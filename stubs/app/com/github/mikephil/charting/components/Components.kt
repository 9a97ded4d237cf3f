// Stands in for MPAndroidChart's chart components (axes, legend, description), keeping the settings they are given.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.IAxisValueFormatter

open class ComponentBase {
    var isEnabled = true
    var textColor = 0
}

open class AxisBase : ComponentBase() {
    var gridColor = 0
    var axisMinimum = 0f
    var granularity = 0f
    var labelCount = 0
    var valueFormatter: IAxisValueFormatter? = null

    fun setDrawLabels(enabled: Boolean) {}

    fun setDrawAxisLine(enabled: Boolean) {}

    /**
     * Ignored here, unlike MPAndroidChart, where it shows or hides the grid lines.
     */
    fun setDrawGridLines(enabled: Boolean) {}

    fun setLabelCount(count: Int, force: Boolean) { labelCount = count }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { BOTTOM }

    var position = XAxisPosition.BOTTOM
}

class YAxis : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}

class Legend : ComponentBase() {
    enum class LegendHorizontalAlignment { LEFT }

    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var isWordWrapEnabled = false
}

class Description : ComponentBase()
