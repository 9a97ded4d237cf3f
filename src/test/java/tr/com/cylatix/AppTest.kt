package tr.com.cylatix

import android.os.Looper
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.data.model.Area
import tr.com.cylatix.data.model.request.LoginRequest
import tr.com.cylatix.data.model.response.PersonIdType
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.stub.StubServer

/** Runs the app under Robolectric against the stand-in backend, reached through the endpoint setting. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        CylaTixApp.preferenceStore.setEndPoint(server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    /** Lets the main looper run until [done] holds: the app's calls answer on an IO thread. */
    fun waitUntil(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    fun storeArea(code: String = "CK Bogazici") {
        AppPreferences.area = Area(code = code)
    }

    /** Logs in through the app's own ApiService and stores the response as the login screen does. */
    fun logIn(id: String = "10000000146", password: String = "Deneme123") {
        if (AppPreferences.area == null) storeArea()
        val type = if (id.length == 11) PersonIdType.TCKN else PersonIdType.VKN
        val request = LoginRequest.Builder().setPersonIdType(type.toString()).setPersonIdNumber(id)
            .setPassword(password).setCustomerClass(type.customerClass).build()
        val response = CylaTixApp.appComponent.getApiService().login(request).blockingFirst()
        AppPreferences.saveLoginResponse(response.response)
    }
}
