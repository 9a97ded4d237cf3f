package tr.com.cylatix

import android.os.Looper
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
}
