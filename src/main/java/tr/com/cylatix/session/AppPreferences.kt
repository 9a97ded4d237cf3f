/*
 * Keeps the session in CylaTixApp.preferenceStore behind typed properties, mostly as JSON written
 * and read with Gson. Getters treat a null or blank stored string as absent and return null or an
 * empty list. Setters clear the key for null, and most list setters also clear it for an empty
 * list. saveLoginResponse copies a login response into these properties, and clear resets the
 * login-derived ones. The area token is kept under the selected area's short name, and assigning
 * area resets changeArea.
 */
package tr.com.cylatix.session

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.data.model.Area
import tr.com.cylatix.data.model.MenuItem
import tr.com.cylatix.data.model.response.Bill
import tr.com.cylatix.data.model.response.Customer
import tr.com.cylatix.data.model.response.Dashboard
import tr.com.cylatix.data.model.response.InitializationResponse
import tr.com.cylatix.data.model.response.LoginResponse
import tr.com.cylatix.data.model.response.RegisterResponse
import tr.com.cylatix.data.model.response.UnEnrolledAccounts

object AppPreferences {

    /**
     * A new Gson instance parses the stored JSON on each read and returns a fresh object. Changes
     * to the returned Dashboard reach storage only when it is assigned back.
     */
    var dashboard: Dashboard?
        get() {
            val json = CylaTixApp.preferenceStore.getDashboard()
            return if (json.isNullOrBlank()) null else Gson().fromJson(json, Dashboard::class.java)
        }
        set(dashboard) {
            if (dashboard != null) {
                CylaTixApp.preferenceStore.setDashboard(Gson().toJson(dashboard))
            } else {
                CylaTixApp.preferenceStore.clearDashboard()
            }
        }
    /**
     * An empty list clears the key instead of storing it, and the getter then returns emptyList(),
     * so an empty list and a missing one read back the same.
     */
    var menuItems: List<MenuItem>
        set(value) {
            if (value.isNotEmpty()) {
                CylaTixApp.preferenceStore.setMenuItems(Gson().toJson(value))
            } else {
                CylaTixApp.preferenceStore.clearMenuItems()
            }
        }
        get() {
            val json = CylaTixApp.preferenceStore.getMenuItems()
            return if (json.isNullOrBlank()) emptyList()
            else Gson().fromJson(json, MenuItemListTypeToken().type)
        }

    /**
     * Held only in memory, unlike the persisted fields, so it is null in a new process until
     * saveLoginResponse sets it again.
     */
    var kvkkRequired: Boolean? = null

    // Selecting an area also drops the stored change area
    var area: Area?
        get() {
            val json = CylaTixApp.preferenceStore.getSelectedArea()
            return if (json.isNullOrBlank()) null else Gson().fromJson(json, SelectedAreaTypeToken().type)
        }
        set(value) {
            if (value != null) {
                CylaTixApp.preferenceStore.setSelectedArea(Gson().toJson(value))
            } else {
                CylaTixApp.preferenceStore.clearSelectedArea()
            }
            // Runs for null and non-null values alike, so clearing the area also clears
            // changeArea.
            changeArea = null
        }

    /**
     * Read under the selected area's short name. With no area, no short name, or a blank stored
     * token, the result is null, and choosing another area switches which token is read.
     */
    val areaToken: String?
        get() {
            return area?.shortName?.let { shortName ->
                CylaTixApp.preferenceStore.getAreaToken(shortName)?.takeIf { it.isNotBlank() }
            }
        }

    /**
     * Stored as a plain string, not JSON, so an empty string written by the setter reads back as
     * null.
     */
    val clarificationText: String?
        get() {
            val json = CylaTixApp.preferenceStore.getClarificationText()
            // Returns the value written by setClarificationText.
            return if (json.isNullOrBlank()) null else json
        }

    val explicitConsent: String?
        get() {
            val json = CylaTixApp.preferenceStore.getExplicitConsent()
            // Returns the value written by setExplicitConsent.
            return if (json.isNullOrBlank()) null else json
        }

    /**
     * Memory only, set by saveLoginResponse and reset by clear.
     */
    var environment: String? = null

    val transparentInvoice: String?
        get() {
            val json = CylaTixApp.preferenceStore.getTransparentInvoice()
            // Returns the value written by setTransparentInvoice.
            return if (json.isNullOrBlank()) null else json
        }

    /**
     * Gson creates an ArrayList for a List type, which the fragment's cast to ArrayList relies on.
     * clear does not reset this list, but saveLoginResponse overwrites it.
     */
    var unEnrolledAccounts: List<UnEnrolledAccounts>
        get() {
            val json = CylaTixApp.preferenceStore.getUnEnrolledAccounts()
            return if (json.isNullOrBlank()) emptyList()
            else Gson().fromJson(json, UnEnrolledAccountListTypeToken().type)
        }
        set(value) {
            if (value.isNotEmpty()) {
                CylaTixApp.preferenceStore.setUnEnrolledAccounts(Gson().toJson(value))
            } else {
                CylaTixApp.preferenceStore.clearUnEnrolledAccounts()
            }
        }

    /**
     * Backed by the unpaid bills key, and an empty list clears that key.
     */
    var bills: List<Bill>
        get() {
            val json = CylaTixApp.preferenceStore.getUnpaidBills()
            return if (json.isNullOrBlank()) emptyList()
            else Gson().fromJson(json, BillListTypeToken().type)
        }
        set(value) {
            if (value.isNotEmpty()) {
                CylaTixApp.preferenceStore.setUnpaidBills(Gson().toJson(value))
            } else {
                CylaTixApp.preferenceStore.clearUnpaidBills()
            }
        }

    var accounts: List<String>
        get() {
            val json = CylaTixApp.preferenceStore.getAccountList()
            return if (json.isNullOrBlank()) ArrayList()
            else Gson().fromJson(json, StringListTypeToken().type)
        }
        set(value) {
            if (value.isNotEmpty()) {
                CylaTixApp.preferenceStore.setAccountList(Gson().toJson(value))
            } else {
                CylaTixApp.preferenceStore.clearAccountList()
            }
        }

    /**
     * Unlike the other list setters, this one stores an empty list and clears the key only for
     * null. Reading a missing or blank value still gives an empty list, not null.
     */
    var areaList: List<Area>?
        get() {
            val json = CylaTixApp.preferenceStore.getAreaList()
            return if (json.isNullOrBlank()) emptyList()
            else Gson().fromJson(json, AreaListTypeToken().type)
        }
        set(value) {
            if (value != null) {
                CylaTixApp.preferenceStore.setAreaList(Gson().toJson(value))
            } else {
                CylaTixApp.preferenceStore.clearAreaList()
            }
        }

    /**
     * Any value stored here is cleared as soon as area is assigned, so set it after the area it
     * goes with.
     */
    var changeArea: Area?
        get() {
            val json = CylaTixApp.preferenceStore.getChangeArea()
            return if (json.isNullOrBlank()) null else Gson().fromJson(json, AreaTypeToken().type)
        }
        set(value) {
            if (value != null) {
                CylaTixApp.preferenceStore.setChangeArea(Gson().toJson(value))
            } else {
                CylaTixApp.preferenceStore.clearChangeArea()
            }
        }

    /**
     * The clarificationText property is read-only, so writes go through this function, and null
     * clears the key.
     */
    fun setClarificationText(url: String?) {
        if (url != null) {
            CylaTixApp.preferenceStore.setClarificationText(url)
        } else {
            CylaTixApp.preferenceStore.clearClarificationText()
        }
    }

    fun setExplicitConsent(url: String?) {
        if (url != null) {
            CylaTixApp.preferenceStore.setExplicitConsent(url)
        } else {
            CylaTixApp.preferenceStore.clearExplicitConsent()
        }
    }

    fun setTransparentInvoice(url: String?) {
        if (url != null) {
            CylaTixApp.preferenceStore.setTransparentInvoice(url)
        } else {
            CylaTixApp.preferenceStore.clearTransparentInvoice()
        }
    }

    // Stored per area short name; tokens containing "-" are ignored
    fun setAreaToken(token: String?) {
        // With no selected area or short name, nothing is saved or removed. A null token removes
        // only the token of the area selected now.
        area?.shortName?.let {
            if (token != null) {
                // A token containing "-" is dropped without removing the one saved before, so the
                // old token can still be read.
                if (!token.contains("-")) {
                    CylaTixApp.preferenceStore.saveAreaToken(it, token)
                }
            } else {
                CylaTixApp.preferenceStore.removeAreaToken(it)
            }
        }
    }

    /**
     * Depends only on a non-blank stored customer JSON, and no other session field is checked.
     */
    fun isLoggedIn(): Boolean {
        return customer != null
    }

    /**
     * setAreaToken(null) runs last and removes only the selected area's token, because area is not
     * cleared here. area, areaList, changeArea and unEnrolledAccounts are left as they are.
     */
    fun clear() {
        customer = null
        kvkkRequired = null
        userAgreement = null
        setClarificationText(null)
        setExplicitConsent(null)
        subscriptionAgreement = null
        setTransparentInvoice(null)
        menuItems = emptyList()
        dashboard = null
        environment = null
        accounts = ArrayList()
        bills = ArrayList()
        setAreaToken(null)
    }

    /**
     * Persisted as JSON, and isLoggedIn reads it, so clearing it counts as logging out.
     */
    var customer: Customer?
        get() {
            val json = CylaTixApp.preferenceStore.getCustomer()
            return if (json.isNullOrBlank()) null else Gson().fromJson(json, Customer::class.java)
        }
        set(customer) {
            if (customer != null) {
                val json = Gson().toJson(customer)
                CylaTixApp.preferenceStore.setCustomer(json)
            } else {
                CylaTixApp.preferenceStore.clearCustomer()
            }
        }

    /**
     * Stored as a plain string, and a blank stored value reads back as null.
     */
    var subscriptionAgreement: String?
        get() {
            val json = CylaTixApp.preferenceStore.getSubscriptionAgreement()
            return if (json.isNullOrBlank()) null else json
        }
        set(subscriptionAgreement) {
            if (subscriptionAgreement != null) {
                CylaTixApp.preferenceStore.setSubscriptionAgreement(subscriptionAgreement)
            } else {
                CylaTixApp.preferenceStore.clearSubscriptionAgreement()
            }
        }

    var userAgreement: String?
        get() {
            val json = CylaTixApp.preferenceStore.getUserAgreement()
            return if (json.isNullOrBlank()) null else json
        }
        set(userAgreement) {
            if (userAgreement != null) {
                CylaTixApp.preferenceStore.setUserAgreement(userAgreement)
            } else {
                CylaTixApp.preferenceStore.clearUserAgreement()
            }
        }

    /**
     * Login data is written first and then areaList is replaced. A null rootLoginResponse skips
     * the login part, but areaList is still assigned.
     */
    fun saveInitializationResponse(initializationResponse: InitializationResponse) {
        saveLoginResponse(initializationResponse.rootLoginResponse)
        areaList = initializationResponse.rootAreaList
    }

    /**
     * Assigns every field from the response, including the ones it leaves null, so a later
     * response replaces the stored session instead of merging with it. Null list fields become
     * empty lists, which their setters turn into cleared keys. A null response changes nothing,
     * and area, areaList and changeArea are never touched.
     */
    fun saveLoginResponse(loginResponse: LoginResponse?) {
        loginResponse?.let {
            customer = it.customer
            kvkkRequired = it.kvkkRequired
            userAgreement = it.userAgreement
            setClarificationText(it.clarificationText)
            setExplicitConsent(it.explicitConsent)
            subscriptionAgreement = it.subscriptionAgreement
            setTransparentInvoice(it.transparentInvoice)
            menuItems = it.menuItems ?: emptyList()
            dashboard = it.dashboard
            environment = it.environment
            accounts = it.accounts ?: ArrayList()
            bills = it.unpaidBills ?: ArrayList()
            unEnrolledAccounts = it.unEnrolledAccounts ?: ArrayList()
        }
    }

    /**
     * RegisterResponse is passed straight on, which compiles only because it can be assigned to
     * LoginResponse?.
     */
    fun saveRegisterResponse(registerResponse: RegisterResponse) {
        saveLoginResponse(registerResponse)
    }

    /**
     * These TypeToken subclasses keep the generic type at runtime for Gson. Without them, list
     * elements would be parsed into maps instead of the model classes.
     */
    class AreaListTypeToken : TypeToken<List<Area>>()

    class AreaTypeToken : TypeToken<Area>()

    class SelectedAreaTypeToken : TypeToken<Area>()

    class StringListTypeToken : TypeToken<List<String>>()

    class MenuItemListTypeToken : TypeToken<List<MenuItem>>()

    class BillListTypeToken : TypeToken<List<Bill>>()

    class UnEnrolledAccountListTypeToken : TypeToken<List<UnEnrolledAccounts>>()
}
