/*
 * Carries the fields a login reply can hold. Each is a nullable val initialised to null, and this
 * class never assigns them. The class is open so InitializationResponse can extend it. Parceling
 * writes only a single int 1 and reads one int back, so the field values do not go through the
 * parcel.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

import tr.com.cylatix.data.model.MenuItem

open class LoginResponse() : BaseResponse(), Parcelable {

    val userAgreement: String? = null

    val subscriptionAgreement: String? = null

    val explicitConsent: String? = null

    val clarificationText: String? = null

    val transparentInvoice: String? = null

    val unpaidBills: List<Bill>? = null

    val accounts: List<String>? = null

    val unEnrolledAccounts: List<UnEnrolledAccounts>? = null

    val forceUpdate: Boolean? = null

    val minVersion: String? = null

    val storeLink: String? = null

    val environment: String? = null

    val menuItems: List<MenuItem>? = null

    val kvkkRequired: Boolean? = null

    val customer: Customer? = null

    val dashboard: Dashboard? = null

    private val userId: String? = null

    private val userType: String? = null

    private val userName: String? = null

    private val externalId: String? = null

    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it reachable as the static CREATOR field Parcelable
     * needs. It always builds a plain LoginResponse, never a subclass.
     */
    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        override fun createFromParcel(parcel: Parcel): LoginResponse {
            return LoginResponse(parcel)
        }

        override fun newArray(size: Int): Array<LoginResponse?> {
            return arrayOfNulls(size)
        }
    }
}
