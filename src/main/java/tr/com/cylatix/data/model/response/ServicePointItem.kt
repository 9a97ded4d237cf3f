/*
 * Carries one service point's descriptive strings and an optional list of ServiceItem entries, and
 * flattens them into an Android Parcel so the object can be passed between components.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order, so the two methods must change together. Each list element goes through
 * ServiceItem's own writeToParcel and CREATOR, which must likewise stay in step with each other.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ServicePointItem(
    val name: String?,
    val type: String?,
    val distance: String?,
    val longitude: String?,
    val latitude: String?,
    val address: String?,
    val cityId: String?,
    val countyId: String?,
    val phoneNumber: String?,
    val servicesList: MutableList<ServiceItem>?,
    val workingHours: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(distance)
        dest.writeString(longitude)
        dest.writeString(latitude)
        dest.writeString(address)
        dest.writeString(cityId)
        dest.writeString(countyId)
        dest.writeString(phoneNumber)
        // A leading flag keeps null apart from empty: a null list writes just 0, an empty list
        // writes 1 then 0, and a list of three writes 1, 3 and then the three items.
        if (servicesList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(servicesList.size)
            servicesList.forEach {
                it.writeToParcel(dest,flags)
            }
        }
        dest.writeString(workingHours)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServicePointItem> {
            override fun createFromParcel(parcel: Parcel): ServicePointItem {
                val name = parcel.readString()
                val type = parcel.readString()
                val distance = parcel.readString()
                val longitude = parcel.readString()
                val latitude = parcel.readString()
                val address = parcel.readString()
                val cityId = parcel.readString()
                val countyId = parcel.readString()
                val phoneNumber = parcel.readString()
                var servicesList: MutableList<ServiceItem>? = null
                val serviceListHasValue = parcel.readInt()
                // Any non-zero flag counts as present; the count that follows drives the loop, and
                // a count of zero or less yields an empty list rather than null.
                if (serviceListHasValue != 0) {
                    val listCount = parcel.readInt()
                    servicesList = mutableListOf()
                    for (i in 0 until listCount) {
                        servicesList.add(ServiceItem.CREATOR.createFromParcel(parcel))
                    }
                }

                // Read after the list because writeToParcel writes it last; reading it earlier
                // would misalign every later value.
                val workingHours = parcel.readString()
                return ServicePointItem(name,type,distance,longitude,latitude,address,cityId,countyId,phoneNumber,servicesList,workingHours)
            }

            override fun newArray(size: Int): Array<ServicePointItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
