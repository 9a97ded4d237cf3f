package tr.com.cylatix.data.local

/**
 * Defines interface to interact with Shared preferences.
 */

interface PreferenceStore {

    /**
     * Setters and clearers return whether the write was accepted. AppSharedPreference returns " "
     * from getters when a key is unset.
     */
    fun setChangeArea(ti: String): Boolean

    fun getChangeArea(): String

    fun clearChangeArea(): Boolean

    fun setClarificationText(ua: String): Boolean

    fun clearClarificationText(): Boolean

    fun getClarificationText(): String

    fun setUserAgreement(ua: String): Boolean

    fun getUserAgreement(): String

    fun clearUserAgreement(): Boolean

    fun setSubscriptionAgreement(sa: String): Boolean

    fun getSubscriptionAgreement(): String

    fun clearSubscriptionAgreement(): Boolean

    fun setExplicitConsent(ua: String): Boolean

    fun getExplicitConsent(): String

    fun clearExplicitConsent(): Boolean

    fun setSelectedArea(ti: String): Boolean

    fun getSelectedArea(): String

    fun clearSelectedArea(): Boolean

    fun setAreaList(ti: String): Boolean

    fun getAreaList(): String

    fun clearAreaList(): Boolean

    fun setEndPoint(token: String): Boolean

    fun clearEndPoint(): Boolean

    fun setAccountList(ti: String): Boolean

    fun getAccountList(): String

    fun clearAccountList(): Boolean

    fun setMenuItems(ti: String): Boolean

    fun getMenuItems(): String

    fun clearMenuItems(): Boolean

    fun setUnEnrolledAccounts(ti: String): Boolean

    fun getUnEnrolledAccounts(): String

    fun clearUnEnrolledAccounts(): Boolean

    fun setDashboard(ti: String): Boolean

    fun getDashboard(): String

    fun clearDashboard(): Boolean

    fun setTransparentInvoice(ti: String): Boolean

    fun getTransparentInvoice(): String

    fun clearTransparentInvoice(): Boolean

    fun setUnpaidBills(ti: String): Boolean

    fun getUnpaidBills(): String

    fun clearUnpaidBills(): Boolean

    fun setCustomer(ti: String): Boolean

    fun getCustomer(): String

    fun clearCustomer(): Boolean

    fun setVkn(vkn: String): Boolean

    fun getVkn(): String

    fun setIdentityNumber(tckn: String): Boolean

    fun getIdentityNumber(): String

    /**
     * Tokens are stored per area code. A missing token reads as " " in AppSharedPreference.
     */
    fun getAreaToken(areaCode: String): String

    /**
     * Replaces any token already saved for the same area code.
     */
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

    var savedTckn: String
        get() = getIdentityNumber()
        set(value) { setIdentityNumber(value) }

    var savedVkn: String
        get() = getVkn()
        set(value) { setVkn(value) }
}
