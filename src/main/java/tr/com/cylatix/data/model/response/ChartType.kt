/*
 * Names the two chart kinds, which ChartItem parcels by constant name.
 */
package tr.com.cylatix.data.model.response

enum class ChartType {
    barChart,
    lineChart
}
