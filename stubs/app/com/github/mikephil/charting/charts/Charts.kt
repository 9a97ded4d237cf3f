// Stands in for MPAndroidChart's chart views: they keep the data and settings they are given and draw nothing.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData

abstract class Chart<T : Any>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var data: T? = null
    var extraBottomOffset = 0f
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    /**
     * Ignores its argument, unlike MPAndroidChart, where this turns touch handling on or off.
     */
    fun setTouchEnabled(enabled: Boolean) {}

    fun setScaleEnabled(enabled: Boolean) {}
}

class BarChart(context: Context, attrs: AttributeSet?) : Chart<BarData>(context, attrs) {
    fun setPinchZoom(enabled: Boolean) {}

    fun setDrawBarShadow(enabled: Boolean) {}

    fun setDrawGridBackground(enabled: Boolean) {}
}

class CombinedChart(context: Context, attrs: AttributeSet?) : Chart<CombinedData>(context, attrs)
