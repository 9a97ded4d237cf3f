/*
 * Pairs the inherited status with a non-null RegisterModel and makes it parcelable. Parceling is
 * handed to RegisterModel: writeToParcel writes only the model, and
 * ValidateRegisterResponseCreator reads it back through RegisterModel.CREATOR. As a result, the
 * status does not survive a Parcel round trip. Equality and hash also look only at the model.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

class ValidateRegisterResponse(val response: RegisterModel
                               ) : BaseResponse(), Parcelable {
    companion object CREATOR : Parcelable.Creator<ValidateRegisterResponse> {
        override fun createFromParcel(parcel: Parcel): ValidateRegisterResponse {
            return ValidateRegisterResponseCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<ValidateRegisterResponse?> {
            return ValidateRegisterResponseCreator().newArray(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidateRegisterResponse) return false
        if (response != other.response) return false

        return true
    }

    override fun hashCode(): Int {
        return response.hashCode()
    }

    override fun toString(): String {
        return "ValidateRegisterResponse(response=$response)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nothing is written before or after the model, so the creator can pass the Parcel
        // straight to RegisterModel.CREATOR.
        response.writeToParcel(dest, flags)
    }
}
