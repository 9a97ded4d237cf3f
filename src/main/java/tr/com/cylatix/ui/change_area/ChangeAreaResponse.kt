/*
 * Gson maps the loginResponseModel and customerDetail JSON fields onto these properties; the
 * private setters stop outside code from changing them.
 */
package tr.com.cylatix.ui.change_area

import com.google.gson.annotations.SerializedName
import tr.com.cylatix.data.model.response.BaseResponse
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.data.model.response.LoginResponse

class ChangeAreaResponse : BaseResponse() {
    @SerializedName("loginResponseModel")
    var loginResponse: LoginResponse? = null
        private set

    @SerializedName("customerDetail")
    var customerDetail: CustomerDetail? = null
        private set
}
