/*
 * Extends the login response with an optional nested response whose data takes precedence.
 * rootAreaList and rootLoginResponse use loginResponseModel when it is set and otherwise fall back
 * to this object's own values.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

import tr.com.cylatix.data.model.Area

class InitializationResponse() : LoginResponse(), Parcelable {

    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    private var customerDetail: CustomerDetail? = null

    val restartRequest: String? = null

    private var areaList: List<Area>? = null
    val rootAreaList: List<Area>? get() = loginResponseModel?.areaList ?: this.areaList

    private var loginResponseModel: InitializationResponse? = null
    val rootLoginResponse: LoginResponse get() = this.loginResponseModel ?: this

    /**
     * Parceling writes one int and the Parcel constructor reads one int back, so none of these
     * properties go through the parcel, and the two methods must stay in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<InitializationResponse> {
        override fun createFromParcel(parcel: Parcel): InitializationResponse {
            return InitializationResponse(parcel)
        }

        override fun newArray(size: Int): Array<InitializationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
