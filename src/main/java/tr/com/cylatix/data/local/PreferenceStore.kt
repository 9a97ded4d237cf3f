/*
 * Declares the persisted app state as string entries, each with set and get methods and most with
 * a clear method, plus tokens stored per area code. Setters and clear methods return Boolean
 * success flags. The savedTckn and savedVkn properties offer property syntax over the
 * identity-number and vkn accessors.
 */
package tr.com.cylatix.data.local

/**
 * Defines interface to interact with Shared preferences.
 */

interface PreferenceStore {

    fun setChangeArea(value: String): Boolean

    fun getChangeArea(): String

    fun clearChangeArea(): Boolean

    fun setClarificationText(value: String): Boolean

    fun clearClarificationText(): Boolean

    fun getClarificationText(): String

    fun setUserAgreement(value: String): Boolean

    fun getUserAgreement(): String

    fun clearUserAgreement(): Boolean

    fun setSubscriptionAgreement(value: String): Boolean

    fun getSubscriptionAgreement(): String

    fun clearSubscriptionAgreement(): Boolean

    fun setExplicitConsent(value: String): Boolean

    fun getExplicitConsent(): String

    fun clearExplicitConsent(): Boolean

    fun setSelectedArea(value: String): Boolean

    fun getSelectedArea(): String

    fun clearSelectedArea(): Boolean

    fun setAreaList(value: String): Boolean

    fun getAreaList(): String

    fun clearAreaList(): Boolean

    /**
     * Has no matching getter; the stored value is read back through getBaseUrl, which falls back
     * when the value is blank.
     */
    fun setEndPoint(url: String): Boolean

    fun clearEndPoint(): Boolean

    fun setAccountList(value: String): Boolean

    fun getAccountList(): String

    fun clearAccountList(): Boolean

    fun setMenuItems(value: String): Boolean

    fun getMenuItems(): String

    fun clearMenuItems(): Boolean

    fun setUnEnrolledAccounts(value: String): Boolean

    fun getUnEnrolledAccounts(): String

    fun clearUnEnrolledAccounts(): Boolean

    fun setDashboard(value: String): Boolean

    fun getDashboard(): String

    fun clearDashboard(): Boolean

    fun setTransparentInvoice(value: String): Boolean

    fun getTransparentInvoice(): String

    fun clearTransparentInvoice(): Boolean

    fun setUnpaidBills(value: String): Boolean

    fun getUnpaidBills(): String

    fun clearUnpaidBills(): Boolean

    fun setCustomer(value: String): Boolean

    fun getCustomer(): String

    fun clearCustomer(): Boolean

    /**
     * Unlike most entries, vkn and identity number have no clear method; only clear() removes
     * them.
     */
    fun setVkn(vkn: String): Boolean

    fun getVkn(): String

    fun setIdentityNumber(tckn: String): Boolean

    fun getIdentityNumber(): String

    /**
     * The token is looked up by the area code itself; saveAreaToken and removeAreaToken use the
     * same key.
     */
    fun getAreaToken(areaCode: String): String

    fun saveAreaToken(areaCode: String, token: String): Boolean

    fun removeAreaToken(areaCode: String): Boolean

    /**
     * The endpoint stored by setEndPoint, or NetworkModule.BASE_URL when none is stored.
     */
    fun getBaseUrl(): String

    /**
     * Removes every stored value.
     */
    fun clear(): Boolean

    /**
     * A default implementation in the interface. It reads and writes straight through
     * getIdentityNumber and setIdentityNumber and drops the Boolean that the setter returns.
     */
    var savedTckn: String
        get() = getIdentityNumber()
        set(value) { setIdentityNumber(value) }

    /**
     * Works the same way as savedTckn, over getVkn and setVkn.
     */
    var savedVkn: String
        get() = getVkn()
        set(value) { setVkn(value) }
}
