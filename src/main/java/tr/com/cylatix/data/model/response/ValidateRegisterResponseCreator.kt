/*
 * Rebuilds ValidateRegisterResponse by reading a RegisterModel from the Parcel's current position.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

class ValidateRegisterResponseCreator : Parcelable.Creator<ValidateRegisterResponse> {
    override fun createFromParcel(parcel: Parcel): ValidateRegisterResponse {
        // This relies on writeToParcel having written the model with nothing ahead of it.
        return ValidateRegisterResponse(
                RegisterModel.CREATOR.createFromParcel(parcel))
    }

    override fun newArray(size: Int): Array<ValidateRegisterResponse?> {
        return arrayOfNulls(size)
    }
}
