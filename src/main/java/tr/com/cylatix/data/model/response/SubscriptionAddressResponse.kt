/*
 * Carries a subscription's account identifiers, address, reading date and name, together with
 * optional approval entries, an error message and optional error buttons. It is Parcelable and
 * also declares java.io.Serializable. writeToParcel writes seven strings, the approval list, the
 * error message and the button list in that order. createFromParcel reads in the same sequence,
 * building InfoMap and ButtonItem elements through their own CREATORs.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SubscriptionAddressResponse(
    val serviceNo: String?,
    val deviceNo: String?,
    val accountNo: String?,
    val address: String?,
    val premiseId: String?,
    val lastReadDate: String?,
    val fullName: String?,
    val approvalInfos: MutableList<InfoMap>?,
    val errorMessage: String?,
    val errorButtons: MutableList<ButtonItem>?
) : Parcelable, Serializable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serviceNo)
        dest.writeString(deviceNo)
        dest.writeString(accountNo)
        dest.writeString(address)
        dest.writeString(premiseId)
        dest.writeString(lastReadDate)
        dest.writeString(fullName)
        // Each list uses the same layout: 0 for null, otherwise 1, the size and each element, so
        // an empty list (1, 0) comes back as empty rather than null.
        if (approvalInfos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(approvalInfos.size)
            approvalInfos.forEach {
                it.writeToParcel(dest,flags)
            }
        }
        // Sits between the two lists, so the reader must take it after the last InfoMap and before
        // the button flag.
        dest.writeString(errorMessage)
        if (errorButtons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(errorButtons.size)
            errorButtons.forEach {
                it.writeToParcel(dest,flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionAddressResponse> {
            override fun createFromParcel(parcel: Parcel): SubscriptionAddressResponse {
                val serviceNo = parcel.readString()
                val deviceNo = parcel.readString()
                val accountNo = parcel.readString()
                val address = parcel.readString()
                val premiseId = parcel.readString()
                val lastReadDate = parcel.readString()
                val fullName = parcel.readString()
                var approvalInfos: MutableList<InfoMap>? = null
                val approvalInfosHasValue = parcel.readInt()
                // Elements are appended in parcel order, so approvalInfos keeps the sender's
                // ordering. Each InfoMap read must consume exactly what its writeToParcel wrote,
                // or errorMessage below reads the wrong data.
                if (approvalInfosHasValue != 0) {
                    val listCount = parcel.readInt()
                    approvalInfos = mutableListOf()
                    for (i in 0 until listCount) {
                        approvalInfos.add(InfoMap.CREATOR.createFromParcel(parcel))
                    }
                }
                val errorMessage = parcel.readString()

                var errorButtons: MutableList<ButtonItem>? = null
                val errorButtonsHasValue = parcel.readInt()
                if (errorButtonsHasValue != 0) {
                    val listCount = parcel.readInt()
                    errorButtons = mutableListOf()
                    for (i in 0 until listCount) {
                        errorButtons.add(ButtonItem.CREATOR.createFromParcel(parcel))
                    }
                }
                return SubscriptionAddressResponse(serviceNo,deviceNo,accountNo,address,premiseId,lastReadDate,fullName,approvalInfos,errorMessage,errorButtons)
            }

            override fun newArray(size: Int): Array<SubscriptionAddressResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
