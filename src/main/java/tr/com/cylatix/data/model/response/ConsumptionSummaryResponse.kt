/*
 * Bundles two optional charts, a title and an optional list of consumption records into one
 * Parcelable summary. Nested ChartItem and ConsumptionItem objects are written inline by their own
 * writeToParcel and read back through their CREATORs, each behind a 0/1 flag. The read side must
 * follow the same sequence: consumption chart, average chart, title, list.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ConsumptionSummaryResponse(
    val consumptionChart: ChartItem?,
    val averageConsumptionChart: ChartItem?,
    val title: String?,
    val consumptionList: List<ConsumptionItem>?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ChartItem.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ChartItem.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<ConsumptionItem>().apply {
            // For a list of three items the stream holds 1, 3, then three ConsumptionItem records
            // back to back.
            val len = parcel.readInt()
            for (i in 0 until len) {
                add(ConsumptionItem.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (consumptionChart == null) writeInt(0) else {
            writeInt(1)
            // This is written inline with no length prefix, so ChartItem's reader must consume
            // exactly what its writer produced, or the reads that follow go wrong.
            consumptionChart.writeToParcel(parcel, flags)
        }
        if (averageConsumptionChart == null) writeInt(0) else {
            writeInt(1)
            averageConsumptionChart.writeToParcel(parcel, flags)
        }
        writeString(title)
        if (consumptionList == null) writeInt(0) else {
            writeInt(1)
            writeInt(consumptionList.size)
            consumptionList.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsumptionSummaryResponse> {
        override fun createFromParcel(parcel: Parcel): ConsumptionSummaryResponse {
            return ConsumptionSummaryResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConsumptionSummaryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
