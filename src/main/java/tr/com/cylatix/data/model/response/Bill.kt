/*
 * Bill carries one bill from a response and can be passed between Android components in a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: six strings,
 * the bill info list, the status, the payment URL, then the account detail. CREATOR connects that
 * constructor to the framework. The nullable list and enum fields are preceded by an int flag, 0
 * for null and 1 for present, which the reader checks before reading on.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Bill(
    val id: String?,
    val billDate: String?,
    val dueDate: String?,
    val displayDate: String?,
    val completedDate: String?,
    val amount: String?,
    val billInfos: List<BillInfo>?,
    val billStatus: BillStatus?,
    val paymentUrl: String?,
    val accountDetail: AccountInfo,
) : Parcelable {
    // Amount with the lira sign in front, unless it is blank or already carries the sign
    val amountWithCurrency: String?
        get() {
            // For example "120,50" becomes "₺120,50", while "₺120,50", null and "  " come back
            // unchanged.
            return if (!this.amount.isNullOrBlank() && !(this.amount.contains("₺"))) {
                "₺$amount"
            } else
                this.amount
        }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.let { p ->
            if (p.readInt() == 0) null else List(p.readInt()) {
                // Each entry is read in place from the same parcel, after the presence flag and
                // the count that writeToParcel wrote.
                BillInfo.CREATOR.createFromParcel(p)
            }
        },
        parcel.let {
            // The status travels by constant name, so valueOf throws IllegalArgumentException if
            // the name read matches no BillStatus.
            if (it.readInt() == 0) null else BillStatus.valueOf(it.readString()!!)
        },
        parcel.readString(),
        AccountInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(this.id)
        parcel.writeString(this.billDate)
        parcel.writeString(this.dueDate)
        parcel.writeString(this.displayDate)
        parcel.writeString(this.completedDate)
        parcel.writeString(this.amount)
        if (this.billInfos == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(billInfos.size)
            this.billInfos.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (this.billStatus == null) 0 else 1)
        this.billStatus?.let { parcel.writeString(it.name) }
        parcel.writeString(this.paymentUrl)
        this.accountDetail.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bill> {
            override fun createFromParcel(source: Parcel) = Bill(source)
            override fun newArray(size: Int) = arrayOfNulls<Bill>(size)
        }
    }
}
