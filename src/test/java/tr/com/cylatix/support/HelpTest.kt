/*
 * Checks the help menu, FAQ, about-us and web-page screens against the server's content. Each test
 * starts a screen, taps a row or link, and then reads either the started intent through next or
 * the loaded page through webPageUrl. clickOpensScreen taps a view and returns the class name of
 * the activity it starts. tapLink fires the single clickable span in a TextView's text, as a
 * user's tap on the link would.
 */
package tr.com.cylatix.support

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.R
import tr.com.cylatix.data.model.Area
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.applications.ApplicationActivity
import tr.com.cylatix.ui.faq.FAQActivity
import tr.com.cylatix.ui.help.AboutUsActivity
import tr.com.cylatix.ui.help.HelpActivity
import tr.com.cylatix.ui.servicepoint.ServicePointActivity
import tr.com.cylatix.ui.ticket.TicketActivity
import tr.com.cylatix.ui.web.WebActivity

class HelpTest : SupportTest() {
    private fun Activity.clickOpensScreen(id: Int) = run { findViewById<View>(id).performClick(); next(this).component!!.className }
    /**
     * single() throws unless the text holds exactly one ClickableSpan.
     */
    private fun TextView.tapLink() = (text as Spanned).getSpans(0, text.length, ClickableSpan::class.java).single().onClick(this)

    @Test
    fun helpMenuOpensItsScreensAndHidesAccountRowsWhenLoggedOut() {
        // Sets an area with a phone number but does not log in, so the menu shows its logged-out
        // form and the GSM row dials that number.
        AppPreferences.area = Area(code = "CK Bogazici", phoneNumber = "4441801")
        val help = start(HelpActivity::class.java, link("help.contact")!!.also { assertEquals(HelpActivity::class.java.name, it.component!!.className) })
        // When logged out, the applications and ticket rows are hidden.
        assertEquals(View.GONE, help.findViewById<View>(R.id.helpApplicationsRow).visibility)
        assertEquals(View.GONE, help.findViewById<View>(R.id.helpTicketRow).visibility)
        assertEquals(AboutUsActivity::class.java.name, help.clickOpensScreen(R.id.helpAboutUsRow))
        assertEquals(FAQActivity::class.java.name, help.clickOpensScreen(R.id.helpFaqRow))
        assertEquals(ServicePointActivity::class.java.name, help.clickOpensScreen(R.id.helpServicePointRow))
        // The GSM warning row asks first; the dial intent is only checked after the positive
        // button is tapped.
        help.findViewById<View>(R.id.helpGsmWarningRow).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val dial = next(help)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4441801", dial.dataString)
        help.findViewById<View>(R.id.helpBackButton).performClick()
        assertTrue(help.isFinishing)
    }

    @Test
    fun helpMenuWhenLoggedInOpensTicketsApplicationsAndTransparentInvoice() {
        // When logged in, the ticket and applications rows are shown and each opens its screen.
        logIn()
        val help = start(HelpActivity::class.java)
        assertEquals(TicketActivity::class.java.name, help.clickOpensScreen(R.id.helpTicketRow))
        assertEquals(ApplicationActivity::class.java.name, help.clickOpensScreen(R.id.helpApplicationsRow))
        // The transparent-invoice row shows its page in a fragment on this activity. Its back
        // button removes that fragment and leaves the help menu open.
        help.findViewById<View>(R.id.helpTransparentInvoiceRow).performClick()
        assertEquals(server.baseUrl() + "pages/seffaf-fatura.html", help.webPageUrl())
        assertEquals("Şeffaf Fatura", help.top().findViewById<TextView>(R.id.titleText).text.toString())
        help.top().findViewById<View>(R.id.backButton).performClick()
        waitUntil { help.supportFragmentManager.fragments.size == 1 }
        assertFalse(help.isFinishing)
    }

    @Test
    fun faqHeadersExpandAndLinksOpenPagesOrDeepLinks() {
        val faq = start(FAQActivity::class.java)
        val container = faq.findViewById<LinearLayout>(R.id.ll_container_faq)
        // The server's FAQ has two headers, and the test waits until both are in the container.
        waitUntil { container.childCount == 2 }
        val header = container.getChildAt(0)
        assertEquals("Fatura ve Ödeme", header.findViewById<TextView>(R.id.iv_detail_title).text.toString())
        val rows = header.findViewById<LinearLayout>(R.id.ll_detail_container)
        // Tapping a header shows its rows, and tapping a row's key shows its answer.
        header.findViewById<View>(R.id.rl_detail_header).performClick()
        assertEquals(View.VISIBLE, rows.visibility)
        val answer = rows.getChildAt(1).findViewById<TextView>(R.id.tv_detail_description)
        rows.getChildAt(1).findViewById<View>(R.id.tv_detail_key).performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals("Gecikme zammı uygulanır. Ayrıntılar için tıklayınız.", answer.text.toString())
        answer.tapLink()
        assertEquals(server.baseUrl() + "pages/gecikme.html", faq.webPageUrl())
        // The second header's answer links to a deep link rather than a web page, so tapping it
        // starts ServicePointActivity.
        container.getChildAt(1).findViewById<LinearLayout>(R.id.ll_detail_container).getChildAt(1)
            .findViewById<TextView>(R.id.tv_detail_description).tapLink()
        assertEquals(ServicePointActivity::class.java.name, next(faq).component!!.className)
    }

    @Test
    fun aboutUsShowsFirstEntryAndOpensItsLink() {
        val about = start(AboutUsActivity::class.java)
        val link = about.findViewById<TextView>(R.id.aboutUsLink)
        waitUntil { link.text.isNotEmpty() }
        assertEquals("Cylatix Elektrik", about.findViewById<TextView>(R.id.aboutUsTitle).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.aboutUsContent).text.startsWith("Cylatix Elektrik, üç bölgede"))
        assertEquals("Kurumsal web sitemiz", link.text.toString())
        // The link is drawn underlined through the paint's flags.
        assertTrue(link.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        link.performClick()
        assertEquals(server.baseUrl() + "pages/kurumsal.html", about.webPageUrl())
    }

    @Test
    fun aboutUsWithNoEntriesStillShowsItsLink() {
        // An empty valueMap leaves no entries, so the title stays blank while the link text is
        // still set.
        server.state().getAsJsonObject("about").add("valueMap", JsonObject())
        val about = start(AboutUsActivity::class.java)
        waitUntil { about.findViewById<TextView>(R.id.aboutUsLink).text.isNotEmpty() }
        assertEquals("", about.findViewById<TextView>(R.id.aboutUsTitle).text.toString())
    }

    @Test
    fun webPageShowsTitleThenPageTitleAndBackCloses() {
        val web = start(WebActivity::class.java, WebActivity.newIntent(RuntimeEnvironment.getApplication(), "Şeffaf Fatura", "127.0.0.1/pages/seffaf-fatura.html"))
        val title = web.findViewById<TextView>(R.id.titleText)
        val page = web.findViewById<WebView>(R.id.webView)
        assertEquals("Şeffaf Fatura", title.text.toString())
        assertEquals("https://127.0.0.1/pages/seffaf-fatura.html", shadowOf(page).lastLoadedUrl)
        // Once the page finishes loading, the given title is replaced by the WebView's own page
        // title.
        shadowOf(page).webViewClient.onPageFinished(page, page.url)
        assertEquals(page.title, title.text.toString())
        web.findViewById<View>(R.id.backButton).performClick()
        waitUntil { web.isFinishing }
    }
}
