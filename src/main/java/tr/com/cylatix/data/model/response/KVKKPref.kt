/*
 * Describes a preference entry that may carry nested child entries, and copies itself into and out
 * of a Parcel. Each nullable Boolean is written as a presence int followed, when present, by 0 or
 * 1. The child list is written as a presence int, a count, then each child in turn. The
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class KVKKPref(
    val prefKey: String?,
    private val responseValue: Boolean?,
    val currentValue: Boolean? = null,
    val disabled: Boolean? = null,
    val prompt: String? = null,
    val description: String? = null,
    val groupDescription: String? = null,
    val parentPrefKey: String? = null,
    val children: List<KVKKPref>? = null
) : Parcelable {

    /**
     * Example: a responseValue of true writes 1 then 1 and reads back as true, while null writes
     * only 0, so no second int is consumed.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt().let { size ->
            ArrayList<KVKKPref>(size).also { list ->
                for (i in 0 until size) list.add(CREATOR.createFromParcel(source))
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeString(prefKey)
        // responseValue is private but is still parceled, so it is kept across a round trip.
        if (responseValue == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(if (responseValue) 1 else 0)
        }
        if (currentValue == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(if (currentValue) 1 else 0)
        }
        if (disabled == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(if (disabled) 1 else 0)
        }
        writeString(prompt)
        writeString(description)
        writeString(groupDescription)
        writeString(parentPrefKey)
        if (children == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(children.size)
            // Children are written through writeToParcel and read back through CREATOR, so nesting
            // of any depth rebuilds the same tree.
            children.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KVKKPref> = object : Parcelable.Creator<KVKKPref> {
            override fun createFromParcel(source: Parcel): KVKKPref =
                KVKKPref(source)

            override fun newArray(size: Int): Array<KVKKPref?> =
                arrayOfNulls(size)
        }
    }
}
