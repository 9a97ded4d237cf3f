/*
 * Exercises the logged-in installations tab against the test server: paging between installations,
 * switching an installation's detail list between contract, bill and consumption views, a bill's
 * detail and PDF download and share, enrolling, stopping tracking and cancelling. Most tests begin
 * with tab1(), which logs in and opens MainActivity on tab index 1. They then use list() to wait
 * for the current page's RecyclerView to get an adapter before reading rows through row(). The
 * dialog helpers read Robolectric's record of shown dialogs, so every assertion depends on the
 * order of clicks, waits and settles before it. The last test binds SubscriptionAdapter directly
 * to JSON parsed with Gson, with no server call.
 */
package tr.com.cylatix.installation

import android.Manifest
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarDataSet
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.AccountDetail
import tr.com.cylatix.data.model.response.ConsumptionSummaryResponse
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.click
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.shown
import tr.com.cylatix.main.text
import tr.com.cylatix.main.type
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.cancelaccount.CancelAccountActivity
import tr.com.cylatix.ui.enroll.EnrollActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.subscription.SubscriptionHostFragment
import tr.com.cylatix.ui.subscription.adapter.SubscriptionAdapter
import tr.com.cylatix.util.rxbus.AccountsRefreshEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKProgressDialog
import tr.com.cylatix.view.CKViewPager

/** J11-J13, J16-J18: the Installations tab, an installation's detail, a bill, enroll, unenroll and cancel. */
class InstallationsTest : ScreenTest() {
    /**
     * A getter rather than a stored value, so each access reads the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Logging in first matters: MainTest shows that a logged-out start with this same tab index
     * stays on home and shows a login warning instead.
     */
    private fun tab1(): MainActivity = logIn().let { start(MainActivity::class.java, MainActivity.createIntent(app, 1)) }
    private val MainActivity.pager get() = findViewById<CKViewPager>(R.id.viewPager)
    private fun MainActivity.title() = text(R.id.textViewTitle)
    /**
     * Asks the adapter for the item at the current index and casts it to Fragment, so the views
     * read through page() belong to whichever page is showing now.
     */
    private fun MainActivity.page() = pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment

    /** The current installation page's list once its detail has loaded. */
    private fun MainActivity.list(): RecyclerView {
        // Loops because the page's view may not exist yet, and takeIf rejects a list whose adapter
        // is still null; the loop ends only once a list with an adapter is found.
        var list: RecyclerView? = null
        waitUntil { list = page().view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter != null }; list != null }
        settle()
        return list!!
    }

    /**
     * Scrolls first because RecyclerView keeps view holders only for laid-out rows; for a row
     * outside that window findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun RecyclerView.row(i: Int): View = scrollToPosition(i).let { settle(); findViewHolderForAdapterPosition(i)!!.itemView }
    /**
     * Expects a LinearLayout whose children are all Buttons, like the action row at position 8;
     * first throws NoSuchElementException when no child has the label.
     */
    private fun View.button(label: String) = (this as LinearLayout).let { b -> (0 until b.childCount).map { b.getChildAt(it) as Button }.first { it.text == label } }
    /**
     * Also checks isShowing because Robolectric's list of shown dialogs keeps dialogs after they
     * are dismissed.
     */
    private fun progressShown() = ShadowDialog.getShownDialogs().any { it is CKProgressDialog && it.isShowing }
    /**
     * Takes the latest dialog that is still showing, skipping the spinner, so a progress dialog
     * left on top does not hide the alert.
     */
    private fun alert() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it !is CKProgressDialog }
    /** The text of the alert that comes up; every open dialog is then closed (each started screen shows the error alert). */
    private fun alertText(): String = waitUntil { alert() != null }.let { alert()!!.text().also { ShadowDialog.getShownDialogs().forEach { d -> d.dismiss() } } }
    /**
     * Works on whatever dialog() returns, cast to AlertDialog; yes presses the positive button and
     * no presses the negative one.
     */
    private fun answer(yes: Boolean) = (dialog() as AlertDialog).getButton(if (yes) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()

    @Test
    fun pagerOpensOnTheFirstInstallationAndArrowsFollowThePage() {
        val main = tab1()
        main.list()
        // The navigation below shows four pages: the add-installation page, two enrolled
        // installations and the unenrolled-accounts page. The pager opens on index 1, the first
        // installation, where previous is hidden and back is shown.
        assertEquals(4, main.pager.adapter!!.count)
        assertEquals("Ev", main.title())
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(R.id.imageViewBack, R.id.imageViewPrevious, R.id.imageViewNext).map { main.findViewById<View>(it).visibility })
        main.click(R.id.imageViewNext)
        // list() is called again because the next page is another fragment with its own list to
        // wait for.
        assertEquals("#4000102", main.list().row(0).text(R.id.tv_account_id))
        assertEquals("Yazlık", main.title())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.imageViewPrevious).visibility)
        main.click(R.id.imageViewNext)
        // A plain settle, because the unenrolled page has no detail list that list() could wait
        // on.
        settle()
        assertEquals(main.getString(R.string.unenrolled_accounts_title), main.title())
        assertEquals(View.GONE, main.findViewById<View>(R.id.imageViewNext).visibility)
        // The unenrolled page shows the account that the enroll test later adds.
        assertEquals("4000103", main.page().requireView().findViewById<RecyclerView>(R.id.unenrolledAccountsRecyclerView).getChildAt(0).text(R.id.accountIdText))
        main.click(R.id.imageViewPrevious)
        main.click(R.id.imageViewPrevious)
        // The two previous clicks return to the first installation; from there the back arrow
        // moves to the add-installation page at index 0.
        main.click(R.id.imageViewBack)
        settle()
        assertEquals(main.getString(R.string.add_installation), main.title())
        main.page().requireView().findViewById<View>(R.id.btn_start).performClick()
        // The add page's start button launches EnrollActivity; next(main) returns the intent that
        // MainActivity started.
        assertEquals(EnrollActivity::class.java.name, next(main).component!!.className)
    }

    @Test
    fun detailShowsContractBillsAndConsumptionTabs() {
        val main = tab1()
        val list = main.list()
        assertEquals("Sözleşme Bilgileri", list.row(0).text(R.id.tv_section_title))
        // The contract view has nine rows: the section header with its tab buttons at 0, info rows
        // such as the meter number at 6, and the two action buttons at 8.
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals("Sayaç No=SY-1002345", list.row(6).let { it.text(R.id.tv_info_title) + "=" + it.text(R.id.tv_info_value) })
        assertEquals(listOf("Aboneliği İptal Et", "Takibi Bırak"), list.row(8).let { b -> (0 until (b as LinearLayout).childCount).map { (b.getChildAt(it) as Button).text.toString() } })

        list.row(0).findViewById<View>(R.id.invoice_list).performClick()
        settle()
        // Switching to bills rebuilds the list with seven rows, and the header row carries a bar
        // chart with one bar for each of six bill amounts.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals("Faturalarım", list.row(0).text(R.id.tv_section_title))
        val bars = list.row(0).findViewById<BarChart>(R.id.bill_chart)
        assertEquals(View.VISIBLE, bars.visibility)
        assertEquals(listOf(512.4f, 549.85f, 478.1f, 424.6f, 443.25f, 391.7f), (bars.data!!.dataSets[0] as BarDataSet).entries.map { it.y })

        list.row(0).findViewById<View>(R.id.consumption_report).performClick()
        // The bills view also has seven rows, so the row count alone would pass at once; the wait
        // also needs the spinner of the consumption request to be gone.
        waitUntil { list.adapter!!.itemCount == 7 && !progressShown() }
        settle()
        assertEquals("Dönemlik Tüketimleriniz", list.row(0).text(R.id.tv_section_title))
        assertEquals("189 kWh", list.row(1).text(R.id.tv_amount))
        val chart = list.row(0).findViewById<CombinedChart>(R.id.consumption_chart)
        assertEquals(View.VISIBLE, chart.visibility)
        // The consumption chart combines six bars with a line of daily averages.
        assertEquals(6, (chart.data!!.barData!!.dataSets[0] as BarDataSet).entries.size)
        // Daily averages come as "8,58" (decimal comma)
        assertEquals(listOf(8f, 8.58f), chart.data!!.lineData!!.dataSets[0].entries.take(2).map { it.y })
        // Rows are styled by status: UNPAID primary, OVERDUE error, PAID check
        list.row(0).findViewById<View>(R.id.invoice_list).performClick()
        settle()
        // Colours are compared as resolved ints because a TextView keeps only the final colour,
        // not the resource id.
        assertEquals(listOf(R.color.c_primary, R.color.c_error, R.color.c_secondary).map { ContextCompat.getColor(main, it) },
            (1..3).map { list.row(it).findViewById<TextView>(R.id.tv_amount).currentTextColor })
        // Row 1 is the newest bill, the same 391.7 that is the last bar above, shown with the lira
        // sign and a decimal comma.
        assertEquals("₺391,70 Mayıs 2024", list.row(1).let { it.text(R.id.tv_amount) + " " + it.text(R.id.tv_due_date) })
    }

    @Test
    fun billDetailShowsSectionsAndOpensAndSharesTheDownloadedPdf() {
        // As on a device, the public Download folder lies in external storage (the FileProvider's root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val main = tab1()
        val list = main.list()
        list.row(0).findViewById<View>(R.id.invoice_list).performClick()
        settle()
        // Opening row 1 shows the bill detail inside MainActivity, so its views are looked up
        // through main.
        list.row(1).performClick()
        waitUntil { main.findViewById<TextView>(R.id.amountText)?.text?.toString() == "₺391,70" }
        assertEquals("Ayşe Yılmaz 4000101 14.06.2024", listOf(R.id.accountNameText, R.id.accountNumberText, R.id.dueDateText).joinToString(" ") { main.text(it) })
        val sections = main.findViewById<LinearLayout>(R.id.billInfoContainer)
        // At first only one section is shown; showMoreButton brings the count to three and then
        // hides itself.
        assertEquals(listOf("Fatura Bilgileri"), (0 until sections.childCount).map { sections.getChildAt(it).text(R.id.iv_detail_title) })
        main.click(R.id.showMoreButton)
        assertEquals(3, sections.childCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.showMoreButton).visibility)
        val cost = sections.getChildAt(2)
        assertEquals("Tutar Detayı", cost.text(R.id.iv_detail_title))
        // Clicking a section header makes its detail container visible.
        cost.findViewById<View>(R.id.rl_detail_header).performClick()
        assertEquals(View.VISIBLE, cost.findViewById<View>(R.id.ll_detail_container).visibility)

        // A share that waits for the storage permission leaves the later download to be opened
        main.click(R.id.shareButton)
        next(main) // the system's permission screen
        // The grant comes after share has already asked, as if the user accepted on the system
        // screen; the download click that follows then has the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.click(R.id.downloadButton)
        assertEquals(main.getString(R.string.invoice_download_message), ShadowToast.getTextOfLatestToast())
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        val request = shadowOf(downloads.getRequest(0))
        // The request carries the bill id in the query and the area as a header; the fetch below
        // sends both back to the test server.
        assertEquals(server.baseUrl() + "billPdf.json?billId=4000101-202405", request.uri.toString())
        assertTrue(request.requestHeaders.contains(android.util.Pair("area", "BOGAZICI")))
        // The download manager's part: fetch with the request's headers into its destination, then report completion.
        val file = File(request.destination.path!!)
        // Copies the request's headers so the test server answers as it would to the app's own
        // download.
        val body = (URL(request.uri.toString()).openConnection() as HttpURLConnection).run {
            request.requestHeaders.forEach { setRequestProperty(it.first, it.second) }
            inputStream.readBytes()
        }
        // mkdirs, because the Download folder under the redirected external storage may not exist
        // yet in the test sandbox.
        file.parentFile!!.mkdirs()
        file.writeBytes(body)
        // The download id matches the index getRequest used above, so this broadcast completes the
        // first enqueued request.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        // On completion the app starts a chooser whose EXTRA_INTENT is an ACTION_VIEW for the
        // file's FileProvider content URI.
        val chooser = next(main)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://tr.com.cylatix.provider/downloads/ACME-BOGAZICI-4000101-202405.pdf", view.dataString)
        // The first four bytes are the PDF signature, so the server returned a PDF body and not an
        // error page.
        assertEquals("%PDF", String(file.readBytes().copyOf(4)))

        main.click(R.id.shareButton)
        // With the file already on disk, share at once starts ACTION_SEND with the same content
        // URI, and the next request index stays free for the download below.
        val share = next(main)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(view.data, share.getParcelableExtra(Intent.EXTRA_STREAM))

        // A share that has to download first, whose download fails: the spinner goes away, nothing opens.
        file.delete()
        main.click(R.id.shareButton)
        // With the file gone, share enqueues a second request, shows the spinner and keeps this
        // download out of the notification bar.
        assertTrue(progressShown())
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(downloads.getRequest(1)).notificationVisibility)
        // The finished file is HTML rather than a PDF; the app removes the spinner and starts no
        // activity for it.
        file.writeText("<html>Bakım çalışması</html>")
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L))
        waitUntil { !progressShown() }
        assertEquals(null, shadowOf(main).nextStartedActivity)

        // Back to the list; a paid bill cannot be paid again
        main.click(R.id.backButton)
        settle()
        assertTrue(main.shown() is SubscriptionHostFragment)
        // The list reference from before the detail screen still works, so the host keeps the same
        // RecyclerView across it; row 3 is the bill whose detail shows 424.60.
        list.row(3).performClick()
        waitUntil { main.findViewById<TextView>(R.id.amountText)?.text?.toString() == "₺424,60" }
        assertEquals(main.getString(R.string.subscription_paid_the_invoice), main.text(R.id.payButton))
        assertFalse(main.findViewById<View>(R.id.payButton).isEnabled)
    }

    @Test
    fun enrollAddsAnInstallationAndThePagerJumpsToIt() {
        val main = tab1()
        // Waits for the pager's first load, so the enrollment result later lands in a pager that
        // already exists.
        main.list()
        val enroll = start(EnrollActivity::class.java, EnrollActivity.newIntent(app))
        // Four digits fails the length check, whose error message is formatted with 5.
        enroll.type(R.id.et_account_id, "4000")
        enroll.click(R.id.btn_next)
        assertEquals(enroll.getString(R.string.warn_account_id_lentgh, 5), enroll.findViewById<TextInputLayout>(R.id.til_account_id).error)
        // An account already on the customer's list comes back as an alert, which alertText closes
        // before the next attempt.
        enroll.type(R.id.et_account_id, "4000101")
        enroll.click(R.id.btn_next)
        assertEquals("Bu tesisat zaten hesabınıza ekli.", alertText())
        enroll.type(R.id.et_account_id, "4000103")
        enroll.click(R.id.btn_next)
        // The unenrolled account's verification form has two questions, a text field and a
        // checkbox.
        waitUntil { enroll.findViewById<LinearLayout>(R.id.ll_question_container)?.childCount == 2 }
        val questions = enroll.findViewById<LinearLayout>(R.id.ll_question_container)
        // The first answer is refused with an alert and the second is accepted; the same question
        // views are filled again between attempts.
        questions.getChildAt(0).findViewById<TextView>(R.id.edit_text).text = "20000000046"
        questions.getChildAt(1).findViewById<CompoundButton>(R.id.checkbox).isChecked = true
        enroll.click(R.id.btn_confirm)
        assertEquals("Girdiğiniz bilgiler tesisat kayıtlarıyla eşleşmiyor.", alertText())
        questions.getChildAt(0).findViewById<TextView>(R.id.edit_text).text = "10000000146"
        enroll.click(R.id.btn_confirm)
        waitUntil { enroll.findViewById<View>(R.id.btn_done) != null }
        enroll.click(R.id.btn_done)
        // btn_done finishes EnrollActivity, while the stored accounts and the MainActivity pager
        // update without MainActivity being restarted.
        assertTrue(enroll.isFinishing)
        settle()
        assertEquals(listOf("4000101", "4000102", "4000103"), AppPreferences.accounts)
        // Index 3 is the new installation, after the add page and the two earlier installations;
        // the unenrolled page moves one place further.
        assertEquals(3, main.pager.currentItem)
        assertEquals("#4000103", main.list().row(0).text(R.id.tv_account_id))
        assertEquals("Depo", main.title())
    }

    @Test
    fun stopTrackingDropsTheInstallationFromThePager() {
        val main = tab1()
        // Row 8 holds the action buttons, and the same row view is used for both clicks because
        // closing the dialog does not rebuild the list.
        val buttons = main.list().row(8)
        buttons.button("Takibi Bırak").performClick()
        assertEquals(main.getString(R.string.subscription_warn_cancel_tracking), dialog()!!.text())
        // Declining leaves the stored accounts unchanged.
        answer(false)
        assertEquals(listOf("4000101", "4000102"), AppPreferences.accounts)
        buttons.button("Takibi Bırak").performClick()
        answer(true)
        // After confirming, the pager drops from four pages to three and the first installation's
        // account leaves the stored list, so the remaining installation is shown first.
        waitUntil { main.pager.adapter!!.count == 3 }
        assertEquals(listOf("4000102"), AppPreferences.accounts)
        assertEquals("#4000102", main.list().row(0).text(R.id.tv_account_id))
        assertEquals("Yazlık", main.title())
        // While the tab's view is gone its pages ask for nothing, and when it is made again the old answer is not taken up again
        val refreshes = RxBus.listen(AccountsRefreshEvent::class.java).test()
        // Keeps the header row's view so that its tab button can still be clicked while the
        // fragment is detached and has no view.
        val (host, tabs) = main.shown() to main.list().row(0)
        main.supportFragmentManager.beginTransaction().detach(host).commitNow()
        tabs.findViewById<View>(R.id.consumption_report).performClick()
        // No spinner means the detached page started no consumption request.
        assertFalse(progressShown())
        main.supportFragmentManager.beginTransaction().attach(host).commitNow()
        settle()
        // dispose ends the subscription to the shared bus, so it does not carry over into other
        // tests.
        refreshes.assertNoValues().dispose()
    }

    @Test
    fun cancelSubscriptionAnswersTheQuestionsAndSubmits() {
        val main = tab1()
        main.list().row(8).button("Aboneliği İptal Et").performClick()
        assertEquals(main.getString(R.string.subscription_warn_cancel), dialog()!!.text())
        // Confirming starts CancelAccountActivity; the test starts it from the recorded intent and
        // keeps that intent for a second attempt.
        answer(true)
        val intent = next(main)
        val cancel = start(CancelAccountActivity::class.java, intent)
        // ll_content turns visible once the form has loaded, which also fills in the name and
        // account fields read next.
        waitUntil { cancel.findViewById<View>(R.id.ll_content).visibility == View.VISIBLE }
        assertEquals("Ayşe Yılmaz|4000101", cancel.text(R.id.tv_full_name) + "|" + cancel.text(R.id.tv_account_id))
        val questions = cancel.findViewById<LinearLayout>(R.id.ll_question_container)
        assertEquals(4, questions.childCount)
        // Submitting with no reason chosen stops at a validation alert.
        cancel.click(R.id.btn_submit)
        assertEquals("Lütfen İptal Nedeni Seçiniz.", alertText())
        // The reason is picked by its label in the first question's radio group.
        questions.getChildAt(0).findViewById<RadioGroup>(R.id.radioGroup).let { g ->
            (0 until g.childCount).map { g.getChildAt(it) as RadioButton }.first { it.text == "Diğer" }.performClick() }
        cancel.click(R.id.btn_submit)
        // The success dialog has its own go-back view, not an AlertDialog button, so it is found
        // by id on the dialog.
        waitUntil { alert()?.text() == "İptal başvurunuz alınmıştır. Başvurularım ekranından takip edebilirsiniz." }
        alert()!!.findViewById<View>(R.id.btn_go_back).performClick()
        waitUntil { cancel.isFinishing }
        // A second application for the same installation is refused
        start(CancelAccountActivity::class.java, intent)
        // Starting again with the same intent asks for the same installation a second time, and
        // the server now refuses with an alert.
        assertEquals("Bu tesisat için iptal başvurunuz bulunmaktadır.", alertText())
    }

    @Test
    fun contractRowsComeFromTheAgreementMapAndTheConsumptionTabNeedsItsKeys() {
        // Gson fills AccountDetail from this JSON, giving two info maps, one keyed kWh and one
        // keyed agreementDetails.
        val detail = Gson().fromJson("""{"id": "7", "infoMaps": [{"key": "kWh", "title": "Son", "valueMap": {"Mayıs 2024": "189 kWh"}},
            {"key": "agreementDetails", "title": "Sözleşme", "valueMap": {"Tarife": "Mesken", "Güç": "7 kW"}}]}""", AccountDetail::class.java)
        // EnrollActivity only provides a themed host; its content is replaced with the bare list.
        val host = start(EnrollActivity::class.java, EnrollActivity.newIntent(app))
        // The click callback ignores its arguments, so nothing outside the adapter reacts to
        // clicks.
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = SubscriptionAdapter(detail) { _, _ -> } }
        host.setContentView(list)
        settle()
        // Three rows: the header and one row per agreementDetails entry, in the map's order, with
        // no row from the kWh entry.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf("Tarife=Mesken", "Güç=7 kW"), (1..2).map { list.row(it).let { r -> r.text(R.id.tv_info_title) + "=" + r.text(R.id.tv_info_value) } })
        assertEquals(2, list.row(0).findViewById<RadioGroup>(R.id.rg_tabs).childCount)
        // More consumption rows than daily averages: the chart asks a label for each row, and the extra rows get none
        (list.adapter as SubscriptionAdapter).setConsumptionSummary(Gson().fromJson("""{"consumptionChart": {"type": "barChart", "chartData": [["Mar", "180"], ["Nis", "170"], ["May", "189"]]},
            "averageConsumptionChart": {"type": "lineChart", "chartData": [["May", "6,1"]]}}""", ConsumptionSummaryResponse::class.java))
        // setConsumptionSummary is given three bars but only one daily average.
        settle()
        val axis = list.row(0).findViewById<CombinedChart>(R.id.consumption_chart).xAxis
        // Index 0 gives May, the only average's label, rather than Mar, the first bar's label, so
        // labels come from the averages; indexes past its end give null instead of throwing.
        assertEquals(listOf("May", null, null), (0..2).map { axis.valueFormatter!!.getFormattedValue(it.toFloat(), axis) })
    }
}
