/*
 * Carries the service, device and premise identifiers for a subscription address. They are
 * private, so they are set only through the constructor and are parceled in a fixed order.
 */
package tr.com.cylatix.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionAddressRequest(
        private val serviceNo: String? = null,
        private val deviceNo: String? = null,
        private val premiseId: String? = null) : Parcelable {

    override fun describeContents() = 0
    /**
     * The three strings are written in constructor order, and createFromParcel reads them back in
     * that order into named arguments. Nulls pass through unchanged.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(serviceNo)
        writeString(deviceNo)
        writeString(premiseId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionAddressRequest> = object : Parcelable.Creator<SubscriptionAddressRequest> {
            override fun createFromParcel(source: Parcel) = SubscriptionAddressRequest(
                    serviceNo = source.readString(),
                    deviceNo = source.readString(),
                    premiseId = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<SubscriptionAddressRequest>(size)
        }
    }
}
