/*
 * Collects registration form fields, including the OTP reference and value, and flattens them into
 * a Parcel. Nullable enum and Boolean fields use a presence flag: 0 for null, otherwise 1 followed
 * by the value. Strings are written directly. createFromParcel must read in exactly the order that
 * writeToParcel writes, or every later field shifts.
 */
package tr.com.cylatix.data.model.request

import android.os.Parcel
import android.os.Parcelable
import tr.com.cylatix.data.model.response.PersonIdType

data class RegisterRequest(
        var personIdType: PersonIdType? = null,
        var personIdNumber: String? = null,
        var passwd: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var phoneNumber: String? = null,
        var smsOptIn: Boolean? = null,
        var emailOptIn: Boolean? = null,
        var agreement: Boolean? = null,
        var otpReferenceId: String? = null,
        var otpValue: String? = null,
        var dogumTarihi: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The enum is stored by its constant name and restored with valueOf, which throws if the
        // name has no matching constant.
        personIdType?.let {
            writeInt(1)
            writeString(it.name)
        } ?: writeInt(0)

        writeString(personIdNumber)
        writeString(passwd)
        writeString(firstName)
        writeString(lastName)
        writeString(email)
        writeString(phoneNumber)

        // For example, true writes 1 then 1, false writes 1 then 0, and null writes only 0.
        smsOptIn?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        emailOptIn?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        agreement?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        writeString(otpReferenceId)
        writeString(otpValue)
        writeString(dogumTarihi)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterRequest> = object : Parcelable.Creator<RegisterRequest> {
            override fun createFromParcel(source: Parcel) = RegisterRequest(
                    personIdType = source.readInt().let {
                        // The name is read only when the flag is nonzero, as on the write side.
                        // For null, only the flag is consumed.
                        if (it == 0) null else PersonIdType.valueOf(source.readString()!!)
                    },
                    personIdNumber = source.readString(),
                    passwd = source.readString(),
                    firstName = source.readString(),
                    lastName = source.readString(),
                    email = source.readString(),
                    phoneNumber = source.readString(),
                    smsOptIn = source.readInt().let {
                        // Any nonzero second int reads back as true.
                        if (it == 0) null else source.readInt() != 0
                    },
                    emailOptIn = source.readInt().let {
                        if (it == 0) null else source.readInt() != 0
                    },
                    agreement = source.readInt().let {
                        if (it == 0) null else source.readInt() != 0
                    },
                    otpReferenceId = source.readString(),
                    otpValue = source.readString(),
                    dogumTarihi = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<RegisterRequest>(size)
        }
    }
}
