/*
 * Bundles an optional city list and an optional service-point list into one Parcelable response.
 * Each list is written as a presence flag, a size and its elements, cities first. createFromParcel
 * reads them in the same order and hands each element to CityItem's or ServicePointItem's CREATOR,
 * which must consume exactly what the matching writeToParcel produced.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ServicePointResponse(
    val cityList: ArrayList<CityItem>?,
    val servicePointList: MutableList<ServicePointItem>?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (cityList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cityList.size)
            cityList.forEach{
                it.writeToParcel(dest,flags)
            }
        }
        // Written straight after the last city, so a CityItem that writes more or less than its
        // CREATOR reads would shift where this flag is found.
        if (servicePointList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(servicePointList.size)
            servicePointList.forEach{
                it.writeToParcel(dest,flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServicePointResponse> {
            override fun createFromParcel(parcel: Parcel): ServicePointResponse {
                var cityList: ArrayList<CityItem>? = null
                val cityListHasValue = parcel.readInt()
                if (cityListHasValue != 0) {
                    val listCount = parcel.readInt()
                    // Sized up front from the count; for a parcel holding 1, 2 the list gets
                    // capacity 2 and then two CityItem reads.
                    cityList = ArrayList(listCount)
                    for (i in 0 until listCount) {
                        cityList.add(CityItem.CREATOR.createFromParcel(parcel))
                    }
                }
                var servicePointList: MutableList<ServicePointItem>? = null
                val servicePointListHasValue = parcel.readInt()
                if (servicePointListHasValue != 0) {
                    val listCount = parcel.readInt()
                    servicePointList = mutableListOf()
                    for (i in 0 until listCount) {
                        servicePointList.add(ServicePointItem.CREATOR.createFromParcel(parcel))
                    }
                }
                return ServicePointResponse(cityList,servicePointList)
            }

            override fun newArray(size: Int): Array<ServicePointResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
