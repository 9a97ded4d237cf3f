/*
 * Holds a customer's identity, contact, consent and phone fields, all nullable and initialised to
 * null, and makes the class Parcelable through a hand-written writer and the CREATOR object. The
 * writer puts exactly one int into the parcel and CREATOR reads exactly one int before building a
 * new instance, so the two must change together.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

open class CustomerDetail() : Parcelable {
    val personIdType: PersonIdType? = null
    val kvkkPrefList: List<KVKKPref>? =
        null
    val firstName: String? = null
    val lastName: String? = null
    val corporateName: String? = null
    val tckn: String? = null
    val email: String? = null
    private val emailOptIn: Boolean? = null
    private val smsOptIn: Boolean? = null
    val phoneNumberList: List<PhoneNumberItem>? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerDetail> = object : Parcelable.Creator<CustomerDetail> {
            override fun createFromParcel(parcel: Parcel): CustomerDetail {
                parcel.readInt()
                return CustomerDetail()
            }

            override fun newArray(size: Int): Array<CustomerDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
