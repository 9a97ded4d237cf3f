/*
 * Persists app state as key-value pairs in one private SharedPreferences file, which is opened
 * lazily on first access. The generic getPref and putPref helpers choose the SharedPreferences
 * call from the runtime type of the default or value. Each PreferenceStore getter reads a String
 * under a fixed key, with a single space as the default. Setters write with apply, and clear
 * methods remove with commit. Area tokens are stored under the raw area code as the key.
 */
package tr.com.cylatix.data.local

import android.content.Context
import android.content.SharedPreferences
import tr.com.cylatix.di.modules.NetworkModule

/**
 * Implements [PreferenceStore] with shared preferences.
 */
class AppSharedPreference(val context: Context) : PreferenceStore {

    /**
     * Lazy initializing and held a single instance of shared preference helper.
     */
    private val prefs: SharedPreferences by lazy {
        // The file is opened only when prefs is first read; every method in this class shares that
        // one instance.
        context.getSharedPreferences("singularization_v1_1", Context.MODE_PRIVATE)
    }

    /**
     * The default must be an Int, Long, Float, Boolean or String. Any other type, or null, fails
     * the cast to String, and a stored value of a different type than the default makes
     * SharedPreferences throw ClassCastException. Example: getPref("selectedArea", " ") returns
     * the saved string, or " " when nothing is saved.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getPref(key: String, default: T): T {
        return when (default) {
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> prefs.getString(key, default as String)
        } as T
    }

    /**
     * Returns false without writing when the value is null or of an unhandled type such as Double.
     */
    fun putPref(key: String, value: Any?): Boolean {

        val editor = prefs.edit()

        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            else -> return false
        }

        // apply writes to disk asynchronously, so the true returned below means the value was
        // accepted in memory, not that it has been persisted.
        editor.apply()

        return true
    }

    override fun setAccountList(value: String) = putPref("accountList", value)

    override fun setChangeArea(value: String) = putPref("changeArea", value)

    /**
     * The single-space default means a missing key reads as " ", not as an empty string, so any
     * test for absence has to treat blank values as missing, as getBaseUrl does.
     */
    override fun getChangeArea() = getPref("changeArea", " ")

    override fun setEndPoint(url: String) = putPref("endPoint", url)

    /**
     * commit writes synchronously and returns whether the write succeeded, unlike the setters,
     * which return true before their apply write finishes.
     */
    override fun clearEndPoint() = prefs.edit().remove("endPoint").commit()

    override fun clearChangeArea() = prefs.edit().remove("changeArea").commit()

    override fun setAreaList(value: String) = putPref("AreaList", value)

    override fun clearSelectedArea() = prefs.edit().remove("selectedArea").commit()

    override fun setSelectedArea(value: String) = putPref("selectedArea", value)

    override fun getSelectedArea() = getPref("selectedArea", " ")

    override fun getAreaList() = getPref("AreaList", " ")

    override fun getAccountList() = getPref("accountList", " ")

    override fun setMenuItems(value: String) = putPref("MenuItems", value)

    override fun getMenuItems() = getPref("MenuItems", " ")

    override fun clearMenuItems() = prefs.edit().remove("MenuItems").commit()

    override fun setDashboard(value: String) = putPref("Dashboard", value)

    override fun getDashboard() = getPref("Dashboard", " ")

    override fun clearDashboard() = prefs.edit().remove("Dashboard").commit()

    override fun setTransparentInvoice(value: String) =
        putPref("transparentInvoice", value)

    override fun getTransparentInvoice() =
        getPref("transparentInvoice", " ")

    override fun clearTransparentInvoice() =
        prefs.edit().remove("transparentInvoice").commit()

    override fun setUnEnrolledAccounts(value: String) =
        putPref("unEnrolledAccounts", value)

    override fun getUnEnrolledAccounts() =
        getPref("unEnrolledAccounts", " ")

    override fun clearUnEnrolledAccounts() = prefs.edit().remove("unEnrolledAccounts").commit()

    override fun setUserAgreement(value: String) = putPref("userAgreement", value)

    override fun getUserAgreement(): String = getPref("userAgreement", " ")

    override fun clearUserAgreement(): Boolean = prefs.edit().remove("userAgreement").commit()

    override fun setSubscriptionAgreement(value: String) =
            putPref("subscriptionAgreement", value)

    override fun getSubscriptionAgreement(): String =
            getPref("subscriptionAgreement", " ")

    override fun clearSubscriptionAgreement() = prefs.edit().remove("subscriptionAgreement").commit()

    override fun setUnpaidBills(value: String) =
            putPref("UnpaidBills", value)

    override fun getUnpaidBills() = getPref("UnpaidBills", " ")

    override fun clearUnpaidBills() = prefs.edit().remove("UnpaidBills").commit()

    override fun setExplicitConsent(value: String) = putPref("explicitConsent", value)

    override fun getExplicitConsent() = getPref("explicitConsent", " ")

    override fun clearExplicitConsent() = prefs.edit().remove("explicitConsent").commit()

    override fun setClarificationText(value: String) = putPref("clarificationText", value)

    override fun getClarificationText() = getPref("clarificationText", " ")

    override fun clearClarificationText() = prefs.edit().remove("clarificationText").commit()

    override fun setCustomer(value: String) = putPref("customer", value)

    override fun getCustomer() = getPref("customer", " ")

    override fun clearCustomer() = prefs.edit().remove("customer").commit()

    /**
     * The identity number and the vkn live under separate keys; PreferenceStore's savedTckn and
     * savedVkn properties map onto these accessors.
     */
    override fun setIdentityNumber(tckn: String) = putPref("identityNumber", tckn)

    override fun getVkn() = getPref("vkn", " ")

    override fun setVkn(vkn: String) = putPref("vkn", vkn)

    override fun getIdentityNumber() = getPref("identityNumber", " ")

    override fun clearAreaList() = prefs.edit().remove("AreaList").commit()

    override fun clearAccountList() = prefs.edit().remove("accountList").commit()

    /**
     * Area codes share the key space with the fixed keys in this class, since each token is stored
     * under its raw area code.
     */
    override fun getAreaToken(areaCode: String) =
            getPref(areaCode, " ")

    override fun saveAreaToken(areaCode: String, token: String) =
            putPref(areaCode, token)

    override fun removeAreaToken(areaCode: String) =
            prefs.edit().remove(areaCode).commit()

    /**
     * Falls back to NetworkModule.BASE_URL when no endpoint is stored or the stored one is blank.
     * The missing-key default " " is blank, so ifBlank covers both cases. Example: after
     * clearEndPoint, getPref returns " " and the result is BASE_URL.
     */
    override fun getBaseUrl() = getPref("endPoint", " ").ifBlank { NetworkModule.BASE_URL }

    /**
     * Removes every key, including area tokens and the endpoint, so getBaseUrl returns
     * NetworkModule.BASE_URL afterwards.
     */
    override fun clear() = prefs.edit().clear().commit()

}
