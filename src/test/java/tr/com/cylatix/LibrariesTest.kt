package tr.com.cylatix

import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.obsalio.ObsalioActivityCallbacks
import com.obsalio.ObsalioKoin
import com.obsalio.ObsalioRequestExecutor
import koin.dsl.helpers.bindDefinition
import koin.dsl.helpers.createKoinApplication
import koin.dsl.helpers.createModule
import org.jcodec.NalUnitHeader
import org.jcodec.TimeToSampleBox
import org.jcodec.codecs.h264.io.model.NALUnitType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tr.com.cylatix.ui.splash.SplashActivity
import java.nio.ByteBuffer

/** Issue 5: the analytics SDK starts with the app; the bundled jcodec and Koin helper pieces work. */
class LibrariesTest : AppTest() {
    @Test
    fun analyticsStartWithTheAppAndSeeTheFirstScreen() {
        // AppInitializer is a process singleton that outlives this test's app: clear it as a new process would.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        shadowOf(Looper.getMainLooper()).idle()
        CylaTixApp.instance.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        // ProcessLifecycleOwner also outlives the app, so its start may already have been seen: the graph's observer
        // is registered when removing it leaves one observer fewer.
        val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = processLifecycle.observerCount
        processLifecycle.removeObserver(ObsalioKoin.get(Class.forName("com.obsalio.ObsalioLifeCycleObserver")) as LifecycleObserver)
        assertEquals(observers - 1, processLifecycle.observerCount)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals("SplashActivity", ObsalioKoin.get(ObsalioActivityCallbacks::class.java).resumedActivity)
        // A network update reaches the requests: the executor is built again with the new API interface.
        val executor = ObsalioKoin.get(ObsalioRequestExecutor::class.java)
        ObsalioKoin.updateNetwork()
        assertNotSame(executor, ObsalioKoin.get(ObsalioRequestExecutor::class.java))
    }

    @Test
    fun nalUnitHeaderReadsOneByteEach() {
        val buffer = ByteBuffer.wrap(byteArrayOf(0x65, 0xC1.toByte()))
        val idr = NalUnitHeader.parse(buffer)
        assertEquals(NALUnitType.IDR_SLICE to 3, idr.nalUnitType to idr.nalRefIdc)
        val slice = NalUnitHeader.parse(buffer)
        assertEquals(NALUnitType.NON_IDR_SLICE to 2, slice.nalUnitType to slice.nalRefIdc)
        assertEquals(0, buffer.remaining())
    }

    @Test
    fun timeToSampleBoxWritesSizeAndEntries() {
        val box = TimeToSampleBox(arrayOf(TimeToSampleBox.TimeToSampleEntry(3, 1000), TimeToSampleBox.TimeToSampleEntry(1, 500)))
        val buffer = ByteBuffer.allocate(64)
        box.write(buffer)
        buffer.flip()
        assertEquals(box.estimateSize(), buffer.remaining())
        val ints = IntArray(buffer.remaining() / 4) { buffer.getInt() }
        assertEquals(listOf(32, 0x73747473, 0, 2, 3, 1000, 1, 500), ints.toList())
    }

    interface Greeter
    class Hello : Greeter

    @Test
    fun boundTypeResolvesToTheDefinition() {
        val module = createModule { single { Hello() } bindDefinition Greeter::class }
        val koin = createKoinApplication { modules(module) }.koin
        assertSame(koin.get<Hello>(), koin.get<Greeter>())
    }
}
