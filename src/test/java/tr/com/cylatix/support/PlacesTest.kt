/*
 * Covers the applications, service-point and campaign screens. Each one shows a list fragment,
 * then a detail fragment or dialog on the same activity. list reads a RecyclerView from the top
 * fragment, and texts collects one text per row. The service-point tests answer the location
 * permission request with a denial, after which all four points load. Campaign images appear only
 * after Picasso's provider is set up and the main looper's clock moves on.
 */
package tr.com.cylatix.support

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.R
import tr.com.cylatix.main.pick
import tr.com.cylatix.ui.applications.ApplicationActivity
import tr.com.cylatix.ui.campaign.CampaignActivity
import tr.com.cylatix.ui.servicepoint.ServicePointActivity

/** Applications, service points and campaigns. */
class PlacesTest : SupportTest() {
    private fun FragmentActivity.list(id: Int) = top().findViewById<RecyclerView>(id)

    @Test
    fun applicationsListStatusesAndDetailDialog() {
        logIn()
        val screen = start(ApplicationActivity::class.java)
        val list = screen.list(R.id.applicationList)
        // The logged-in customer has three applications; their statuses are coloured success,
        // primary and error, in that order.
        waitUntil { list.childCount == 3 }
        assertEquals(listOf("Tesisat Ekleme", "Sayaç Kontrolü", "Güvence Bedeli İadesi"), list.texts(R.id.titleText))
        assertEquals(listOf("Tamamlandı", "İnceleniyor", "Hata"), list.texts(R.id.statusText))
        val colours = (0..2).map { list.getChildAt(it).findViewById<TextView>(R.id.statusText).currentTextColor }
        assertEquals(listOf(R.color.c_success, R.color.c_primary, R.color.c_error).map { ContextCompat.getColor(screen, it) }, colours)
        // Tapping the third, failed application opens a dialog with its title, reason and
        // installation number.
        list.getChildAt(2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Güvence Bedeli İadesi", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("IBAN bilgisi hatalı olduğu için iade yapılamadı.", dialog.findViewById<TextView>(R.id.tv_description).text.toString())
        assertEquals("Tesisat No: 4000102", dialog.findViewById<TextView>(R.id.tv_account_no).text.toString())
    }

    @Test
    fun applicationsEmptyShowsEmptyView() {
        // Empties the applications of the customer with id 1234567890 before logging in as that
        // customer, so the screen receives an empty list.
        server.state().getAsJsonArray("customers").map { it.asJsonObject }.first { it.get("id").asString == "1234567890" }.add("applications", JsonArray())
        logIn("1234567890", "Kurumsal123")
        val screen = start(ApplicationActivity::class.java)
        waitUntil { screen.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(0, screen.list(R.id.applicationList).childCount)
    }

    @Test
    fun servicePointsNearbyFilteredByCityAndCountyThenDetailAndDirections() {
        val screen = start(ServicePointActivity::class.java, link("service.points")!!.also { assertEquals(ServicePointActivity::class.java.name, it.component!!.className) })
        val request = shadowOf(screen).lastRequestedPermission
        // Both permissions in the request are denied; the list below then holds four points.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        val list = screen.list(R.id.recyclerServicePoints)
        waitUntil { list.childCount == 4 }
        // The placeholder is hidden once points are listed.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutPlaceholder).visibility)
        // Picking the first city reveals the county picker; picking its second county narrows the
        // list to one point.
        screen.findViewById<View>(R.id.pickerCity).pick(0)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.inputLayoutCounty).visibility)
        screen.findViewById<View>(R.id.pickerCounty).pick(1)
        waitUntil { list.childCount == 1 }
        assertEquals(listOf("Üsküdar İşlem Noktası"), list.texts(R.id.textServicePointName))

        list.getChildAt(0).performClick()
        waitUntil { screen.supportFragmentManager.fragments.size == 2 }
        val detail = screen.top()
        assertEquals("Mimar Sinan Mah. Hakimiyeti Milliye Cad. No:40 Üsküdar", detail.findViewById<TextView>(R.id.per_address).text.toString())
        assertEquals("Çalışma Saatleri: Hafta içi 09:00 - 17:00", detail.findViewById<TextView>(R.id.per_working_hours).text.toString())
        val services = detail.findViewById<LinearLayout>(R.id.per_layout_services)
        // createdFromResId names the drawable each icon was built from: a check for the first
        // service and a red cross for the second.
        assertEquals(listOf(R.drawable.ic_check, R.drawable.ic_close_red),
            (0 until services.childCount).map { shadowOf(services.getChildAt(it).findViewById<ImageView>(R.id.iv_status_icon).drawable).createdFromResId })
        detail.findViewById<View>(R.id.per_btn_get_directions).performClick()
        val directions = next(screen)
        assertEquals(Intent.ACTION_VIEW, directions.action)
        // The maps URL's destination starts with the point's latitude, and no missing coordinate
        // is written into it as the text null.
        assertTrue(directions.dataString!!.startsWith("http://maps.google.com/maps?daddr=41.026"))
        assertFalse(directions.dataString!!.contains("null"))
        detail.findViewById<View>(R.id.per_close).performClick()
        waitUntil { screen.supportFragmentManager.fragments.size == 1 }
    }

    @Test
    fun directionsWithoutCoordinatesAndAListWhoseViewIsGone() {
        // Points whose latitude is blank: directions still open the maps app
        server.state().getAsJsonArray("servicePoints").forEach { it.asJsonObject.addProperty("latitude", "") }
        val screen = start(ServicePointActivity::class.java, link("service.points"))
        val request = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        val list = screen.list(R.id.recyclerServicePoints)
        waitUntil { list.childCount == 4 }
        list.getChildAt(0).performClick()
        waitUntil { screen.supportFragmentManager.fragments.size == 2 }
        screen.top().findViewById<View>(R.id.per_btn_get_directions).performClick()
        assertEquals(Intent.ACTION_VIEW, next(screen).action)
        screen.top().findViewById<View>(R.id.per_close).performClick()
        waitUntil { screen.supportFragmentManager.fragments.size == 1 }
        // Once the list's view is gone, a tap on one of its rows opens nothing
        screen.supportFragmentManager.run { beginTransaction().detach(fragments[0]).commitNow() }
        // The tap reaches the detached list's row, but after idling the fragment manager still
        // holds no fragment.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun campaignsListWithImagesAndDetailWithQuestions() {
        Robolectric.setupContentProvider(PicassoProvider::class.java) // Android starts the manifest's providers; Robolectric does not
        val screen = start(CampaignActivity::class.java, link("ckplus")!!.also { assertEquals(CampaignActivity::class.java.name, it.component!!.className) })
        val list = screen.list(R.id.rv_campaigns)
        // Picasso hands decoded images over in batches, after a delay on its own clock-driven thread: let time pass.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.childCount == 2 && list.getChildAt(1).findViewById<ImageView>(R.id.iv_campaign_image).drawable != null }
        assertEquals(listOf("E-Fatura'ya Geç, Kazan", "Otomatik Ödeme Talimatı"), list.texts(R.id.tv_campaign_title))
        list.getChildAt(0).performClick()
        waitUntil { screen.supportFragmentManager.fragments.size == 2 }
        val detail = screen.top()
        // The first campaign's detail shows its conditions section, with rows that expand like the
        // FAQ rows.
        assertEquals("Kampanya Koşulları", detail.findViewById<TextView>(R.id.tv_faq_title).text.toString())
        val row = detail.findViewById<LinearLayout>(R.id.ll_detail_rows).getChildAt(0)
        row.findViewById<View>(R.id.tv_detail_key).performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_detail_description).visibility)
        assertEquals("Tüm mesken aboneleri.", row.findViewById<TextView>(R.id.tv_detail_description).text.toString())
        // The first campaign shows its action button, while the second one hides it.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.btn_campaign).visibility)
        // Back removes only the detail fragment, leaving the list.
        screen.onBackPressed()
        waitUntil { screen.supportFragmentManager.fragments.size == 1 }
        list.getChildAt(1).performClick()
        waitUntil { screen.supportFragmentManager.fragments.size == 2 }
        assertEquals(View.GONE, screen.top().findViewById<View>(R.id.btn_campaign).visibility)
        // The close icon on the detail finishes the whole activity, not just the fragment.
        screen.top().findViewById<View>(R.id.iv_close).performClick()
        assertTrue(screen.isFinishing)
    }
}
