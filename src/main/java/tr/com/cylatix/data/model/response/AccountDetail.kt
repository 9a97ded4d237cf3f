/*
 * Holds an account's details (text fields, info maps, status entries, buttons, bills and an
 * optional chart) and writes them to and reads them from an Android Parcel. writeToParcel writes
 * five strings, then each nullable list as a 0/1 presence flag followed by a count and each
 * element's own parcel data, then billsTitle and a flagged billChart. createFromParcel reads the
 * same fields in exactly that order. Adding, removing or reordering a field needs the same change
 * on both sides, or every later read is shifted. Nested elements delegate to their own Parcelable
 * creators.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class AccountDetail(
    val title: String?,
    val info: String?,
    val id: String?,
    val saId: String?,
    var type: String?,
    val infoMaps: List<InfoMap>?,
    val additionalTabKeys: List<String>?,
    val statusInfo: List<StatusInfo>?,
    val bottomButtons: List<ButtonItem>?,
    val bills: List<Bill>?,
    val billsTitle: String?,
    val billChart: ChartItem?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(info)
        parcel.writeString(id)
        parcel.writeString(saId)
        parcel.writeString(type)
        // Flag 0 means null, and nothing else is written. Flag 1 is followed by the size and then
        // each InfoMap. For example, two maps write 1, 2, then map one, then map two.
        if (infoMaps == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(infoMaps.size)
            infoMaps.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // writeStringList encodes a null list itself, so no presence flag is written here.
        // createStringArrayList on the reading side mirrors it.
        parcel.writeStringList(additionalTabKeys)
        if (statusInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(statusInfo.size)
            statusInfo.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (bottomButtons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bottomButtons.size)
            bottomButtons.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (bills == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bills.size)
            bills.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(billsTitle)
        // billChart is a single object, so it gets only the presence flag and no count.
        if (billChart == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            billChart.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountDetail> {
        override fun createFromParcel(parcel: Parcel): AccountDetail {
            val title = parcel.readString()
            val info = parcel.readString()
            val id = parcel.readString()
            val saId = parcel.readString()
            // type is a var on the class, and it is restored with whatever value it held when the
            // parcel was written.
            val type = parcel.readString()
            val infoMaps = if (parcel.readInt() == 0) {
                null
            } else {
                val infoMapsSize = parcel.readInt()
                val infoMaps = ArrayList<InfoMap>(infoMapsSize)
                for (i in 0 until infoMapsSize) {
                    infoMaps.add(InfoMap.CREATOR.createFromParcel(parcel))
                }
                infoMaps
            }
            // This read must sit between infoMaps and statusInfo to match the write order.
            val additionalTabKeys = parcel.createStringArrayList()
            val statusInfo = if (parcel.readInt() == 0) {
                null
            } else {
                val statusInfoSize = parcel.readInt()
                val statusInfo = ArrayList<StatusInfo>(statusInfoSize)
                for (i in 0 until statusInfoSize) {
                    statusInfo.add(StatusInfo.CREATOR.createFromParcel(parcel))
                }
                statusInfo
            }
            val bottomButtons = if (parcel.readInt() == 0) {
                null
            } else {
                val bottomButtonsSize = parcel.readInt()
                val bottomButtons = ArrayList<ButtonItem>(bottomButtonsSize)
                for (i in 0 until bottomButtonsSize) {
                    bottomButtons.add(ButtonItem.createFromParcel(parcel))
                }
                bottomButtons
            }
            val bills = if (parcel.readInt() == 0) {
                null
            } else {
                val billsSize = parcel.readInt()
                val bills = ArrayList<Bill>(billsSize)
                for (i in 0 until billsSize) {
                    bills.add(Bill.CREATOR.createFromParcel(parcel))
                }
                bills
            }
            val billsTitle = parcel.readString()
            // This check tests for non-zero, unlike the list reads that test for zero, but it
            // gives the same result for the 0/1 flag written above.
            val billChart = if (parcel.readInt() != 0) {
                ChartItem.createFromParcel(parcel)
            } else {
                null
            }

            return AccountDetail(
                title,
                info,
                id,
                saId,
                type,
                infoMaps,
                additionalTabKeys,
                statusInfo,
                bottomButtons,
                bills,
                billsTitle,
                billChart
            )
        }

        override fun newArray(size: Int): Array<AccountDetail?> {
            return arrayOfNulls(size)
        }
    }
}
