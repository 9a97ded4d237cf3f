// Stands in for MPAndroidChart's value formatters (axis labels, bar values).
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

fun interface IAxisValueFormatter {
    fun getFormattedValue(value: Float, axis: AxisBase?): String?
}

class StackedValueFormatter(val drawWholeStack: Boolean, val suffix: String, val decimals: Int)
