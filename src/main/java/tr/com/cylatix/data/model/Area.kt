/*
 * Holds a service area that Gson fills from JSON, and derives a drawable and an upper-case short
 * label from its private code. Equality and hashing look only at the code, so two areas with the
 * same code but different titles count as equal.
 */
package tr.com.cylatix.data.model

import com.google.gson.annotations.SerializedName
import tr.com.cylatix.R

data class Area(
        @SerializedName("code") private val code: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("supportLine") val phoneNumber: String? = null
) {

    /**
     * Any code other than the three listed, including null, yields null, so callers must handle a
     * missing logo.
     */
    val logo: Int? get() = when (code) {
        "CK Bogazici" -> R.drawable.logo_bogazici
        "CK Camlibel" -> R.drawable.logo_camlibel
        "CK Akdeniz" -> R.drawable.logo_akdeniz
        else -> null
    }

    val shortName: String? get() = when (code) {
        "CK Bogazici" -> "BOGAZICI"
        "CK Camlibel" -> "CAMLIBEL"
        "CK Akdeniz" -> "AKDENIZ"
        else -> null
    }

    override fun equals(other: Any?): Boolean {
        if (other is Area) {
            return other.code == this.code
        }

        return false
    }

    /**
     * A null code hashes to 0, which agrees with equals treating two null-code areas as equal.
     */
    override fun hashCode(): Int {
        return code?.hashCode() ?: 0
    }
}
