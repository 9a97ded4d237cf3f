/*
 * Drives the app's real ApiService and preference store against a StubServer started for each
 * test. Results are read either by blocking on the returned Observable or by collecting
 * ErrorStatusEvent messages from RxBus. errorsOf wraps an action in a listener and waits for the
 * first message, so every action passed to it must provoke at least one error, or the test fails
 * at the polling limit.
 */
package tr.com.cylatix

import android.os.Parcel
import com.google.gson.Gson
import io.reactivex.Observable
import okhttp3.Request
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import tr.com.cylatix.data.local.AppSharedPreference
import tr.com.cylatix.data.model.Area
import tr.com.cylatix.data.model.request.LoginRequest
import tr.com.cylatix.data.model.response.EnrollReadResponse
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.data.model.response.ResponseModel
import tr.com.cylatix.di.modules.NetworkModule
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.main.MainViewModel
import tr.com.cylatix.ui.splash.SplashViewModel
import tr.com.cylatix.util.extension.subscribeOnNext
import tr.com.cylatix.util.rxbus.ErrorStatusEvent
import tr.com.cylatix.util.rxbus.RxBus

/** The rules the network layer rests on: the error bus, the session headers and token, the stored login. */
class CoreTest : AppTest() {
    /**
     * Read through CylaTixApp on every access rather than cached, so the component built for the
     * running application is the one used.
     */
    private val api get() = CylaTixApp.appComponent.getApiService()
    private val store get() = CylaTixApp.preferenceStore

    private fun errorsOf(action: () -> Unit): List<String?> {
        val errors = mutableListOf<String?>()
        // Subscribing before the action runs means that no event posted during the action is
        // missed.
        val listener = RxBus.listen(ErrorStatusEvent::class.java).subscribe { errors.add(it.errorMessage) }
        action()
        // waitUntil idles the main looper between checks so that posted events get delivered, and
        // it fails after 400 rounds with a 25 ms sleep each. More than one message can be
        // collected if several are posted before a check.
        waitUntil { errors.isNotEmpty() }
        // Disposed so the listener does not go on collecting errors from later actions.
        listener.dispose()
        return errors
    }

    @Test
    fun subscribeOnNextPostsRefusalsAndFailuresAsErrors() {
        val refused = Gson().fromJson("{status:{code:401,message:'Oturum kapandı'},response:{}}", ResponseModel::class.java)
        var delivered = false
        // A 401 status is turned into its message, and the onNext block never runs, which the
        // final check on delivered confirms.
        assertEquals(listOf("Oturum kapandı"), errorsOf { Observable.just(refused).subscribeOnNext { delivered = true } })
        // single() also asserts that a network exception produces exactly one error message.
        assertTrue(errorsOf { Observable.error<Any>(UnknownHostException()).subscribeOnNext { } }.single()!!.startsWith("Bağlantı Hatası"))
        assertTrue(errorsOf { Observable.error<Any>(IllegalStateException()).subscribeOnNext { } }.single()!!.contains("bakımdayız"))
        assertTrue(!delivered)
    }

    @Test
    fun interceptorSendsAreaAndTokenAndKeepsTheTokenPerArea() {
        logIn()
        // Logging in under the default stored area "CK Bogazici" leaves the token under the key
        // "BOGAZICI".
        val token = store.getAreaToken("BOGAZICI")
        assertTrue(token.isNotBlank())
        // The next call is recognised through the headers: the server answers for the logged-in customer.
        val init = api.initialize().blockingFirst().response!!
        assertEquals("Ayşe Yılmaz", init.rootLoginResponse!!.customer!!.displayName)
        // An ordinary call leaves the stored token as it was.
        assertEquals(token, store.getAreaToken("BOGAZICI"))
        // A pending area change sends that area alone and keeps the new token under it.
        AppPreferences.changeArea = Area(code = "CK Camlibel")
        api.login(LoginRequest.Builder().setPersonIdType("TCKN").setPersonIdNumber("10000000146")
            .setPassword("Deneme123").setCustomerClass("1").build()).blockingFirst()
        assertTrue(store.getAreaToken("CAMLIBEL").isNotBlank())
        assertEquals(token, store.getAreaToken("BOGAZICI"))
        // A stale token is answered without one, which ends the session of the current area.
        AppPreferences.changeArea = null
        store.saveAreaToken("BOGAZICI", "stale")
        api.initialize().blockingFirst()
        assertTrue(store.getAreaToken("BOGAZICI").isBlank())
    }

    @Test
    fun wrongPasswordComesBackAsTheServersMessage() {
        storeArea()
        val request = LoginRequest.Builder().setPersonIdType("TCKN").setPersonIdNumber("10000000146")
            .setPassword("Yanlis123").setCustomerClass("1").build()
        // The server's message is posted unchanged, and nothing is stored, so the app stays logged
        // out.
        assertEquals(listOf("Kimlik numaranız veya şifreniz hatalı."), errorsOf { MainViewModel(api).login(request) })
        assertTrue(!AppPreferences.isLoggedIn())
    }

    @Test
    fun loginResponseIsStoredAndReadBack() {
        storeArea()
        // fetchInitialization fills the init LiveData asynchronously, so the test waits for a
        // value before saving it.
        SplashViewModel(api).also { it.fetchInitialization() }.init.let { init ->
            waitUntil { init.value != null }
            AppPreferences.saveInitializationResponse(init.value!!)
        }
        // The saved initialization must read back as the area list, in the server's order.
        assertEquals(listOf("BOGAZICI", "CAMLIBEL", "AKDENIZ"), AppPreferences.areaList?.map { it.shortName })
        logIn()
        assertEquals("Ayşe Yılmaz", AppPreferences.customer!!.displayName)
        assertTrue(AppPreferences.menuItems.any { it.url == "cylatix://bill.payment" })
        assertEquals(2, AppPreferences.bills.size)
        assertTrue(AppPreferences.accounts.isNotEmpty())
        assertTrue(AppPreferences.userAgreement!!.endsWith("kullanici-sozlesmesi.html"))
        assertTrue(AppPreferences.isLoggedIn())
    }

    @Test
    fun nonJsonAnswerPassesThroughTheInterceptorAndKeepsTheSession() {
        logIn()
        val token = store.getAreaToken("BOGAZICI")
        val module = NetworkModule()
        // A client built the way NetworkModule builds the app's client, with the same store,
        // fetches an HTML page. The interceptor must pass the non-JSON body through intact and
        // leave the stored token in place.
        val client = module.provideOkHttpClient(module.provideInterceptor(store), module.provideLoggingInterceptor())
        val page = client.newCall(Request.Builder().url(server.baseUrl() + "pages/acik-riza.html").build()).execute()
        assertTrue(page.body()!!.string().contains("Açık Rıza Metni"))
        assertEquals(token, store.getAreaToken("BOGAZICI"))
    }

    @Test
    fun storedValuesAndParcelsKeepTheirContracts() {
        // An unset key returns the default that was passed in.
        assertTrue((store as AppSharedPreference).getPref("unset", true))
        // Two Areas with null codes are equal and have equal hashes, so the set holds only one.
        assertEquals(setOf(Area(code = null)), hashSetOf(Area(code = null), Area(code = null)))
        val parcel = Parcel.obtain()
        EnrollReadResponse("4000101", listOf(QuestionItem(), QuestionItem()), "RES").writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, and rewinding to 0 lets
        // createFromParcel read from the start.
        parcel.setDataPosition(0)
        val read = EnrollReadResponse.createFromParcel(parcel)
        // Only the number of questions is checked, since each QuestionItem parcels as a bare
        // marker.
        assertEquals(2 to "RES", read.questions!!.size to read.saType)
    }
}
