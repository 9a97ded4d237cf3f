/*
 * Holds a phone number and an optional action that Gson maps from the JSON keys phoneNumber and
 * phoneActionType, and parcels both.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhoneNumberItem(
    @SerializedName("phoneNumber") val number: String?,
    @SerializedName("phoneActionType") val actionType: PhoneActionType?
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(number)
        // A null action writes only 0. Otherwise it writes 1 and then the enum name, and
        // createFromParcel reads the name only after a nonzero flag. Example: DELETE writes 1,
        // then "DELETE".
        if (actionType == null) writeInt(0) else {
            writeInt(1)
            writeString(actionType.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumberItem> = object : Parcelable.Creator<PhoneNumberItem> {
            override fun createFromParcel(source: Parcel): PhoneNumberItem = PhoneNumberItem(
                source.readString(),
                source.readInt().let { if (it != 0) PhoneActionType.valueOf(source.readString()!!) else null }
            )

            override fun newArray(size: Int): Array<PhoneNumberItem?> = arrayOfNulls(size)
        }
    }
}
