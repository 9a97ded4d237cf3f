/*
 * Robolectric tests that sign in, open the ticket screen through the contact deep link and check
 * ticket lists, the new-ticket question form, replies and message threads as a user sees them.
 * Each scenario runs open first, which sets activity, and then drives the newTicket, pick, submit
 * and openTicket helpers. Every helper clicks a view and then waits for fragment or child counts
 * to settle, so assertions never read a half-built screen. The view getters search again on each
 * access because the fragment on top changes as screens open and close.
 */
package tr.com.cylatix.support

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.pick
import tr.com.cylatix.main.text
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.ticket.TicketActivity
import tr.com.cylatix.view.CKEditText
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

class TicketTest : SupportTest() {
    private lateinit var activity: BaseActivity
    /**
     * Takes the first fragment, so the ticket list can still be read while a form or thread
     * fragment is on top of it.
     */
    private val list get() = activity.supportFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.rv_tickets)
    private val form get() = activity.top().findViewById<LinearLayout>(R.id.ll_question_container)
    private val thread get() = activity.top().findViewById<RecyclerView>(R.id.listRecyclerView)
    /**
     * Each form row carries its QuestionItem as its tag; this reads the question ids in screen
     * order.
     */
    private fun questionIds() = (0 until form.childCount).map { (form.getChildAt(it).tag as QuestionItem).id }
    private fun field(index: Int) = form.getChildAt(index).findViewById<CKTextInputEditText>(R.id.edit_text)

    private fun open(id: String = "10000000146", password: String = "Deneme123", rows: Int = 2) {
        // Before login the contact link resolves to null, so a login is required before the ticket
        // screen can be reached.
        assertNull(link("contact"))
        logIn(id, password)
        val contact = link("contact")!!
        assertEquals(TicketActivity::class.java.name, contact.component!!.className)
        activity = start(TicketActivity::class.java, contact)
        // With rows = 0 there is no row count to wait for, so it waits for the empty-state view to
        // be shown instead.
        waitUntil { activity.supportFragmentManager.fragments.isNotEmpty() && if (rows == 0) activity.top().findViewById<View>(R.id.ll_empty).isShown else list.childCount == rows }
    }

    private fun newTicket() {
        activity.top().findViewById<View>(R.id.btn_new_ticket).performClick()
        waitUntil { activity.supportFragmentManager.fragments.size == 2 && form.childCount == 2 }
    }

    /**
     * Picks option index in the first (topic) field and waits until the form has count questions,
     * since the pick adds or removes follow-up questions.
     */
    private fun pick(index: Int, count: Int) {
        form.getChildAt(0).findViewById<View>(R.id.edit_text).pick(index)
        waitUntil { form.childCount == count }
    }

    /**
     * Waits for the dialog with the given text, closes it, and waits until only the list fragment
     * remains.
     */
    private fun submit(expected: String) {
        activity.top().findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { dialog()?.text() == expected }
        goBackOnDialog()
        waitUntil { activity.supportFragmentManager.fragments.size == 1 }
    }

    private fun openTicket(row: Int, messages: Int) {
        list.getChildAt(row).performClick()
        // The thread holds one more row than there are messages; the date checks below drop row 0.
        waitUntil { activity.supportFragmentManager.fragments.size == 2 && thread.childCount == messages + 1 }
    }

    @Test
    fun listNewTicketWithExtraQuestionAndReply() {
        open()
        assertEquals(listOf("Fatura", "Elektrik Kesintisi"), list.texts(R.id.tvTitle))
        newTicket()
        // Picking topic 0 grows the form from 2 questions to 4.
        pick(0, 4)
        assertEquals(listOf("topic", "billAccount", "billPeriod", "text"), questionIds())
        activity.top().findViewById<View>(R.id.btn_submit).performClick()
        // Sending with billAccount empty sets an error on that field and leaves the form open.
        assertEquals("Lütfen Tesisat Numarası Giriniz.", form.getChildAt(1).findViewById<CKTextInputLayout>(R.id.input_layout).error)
        field(1).setText("4000101")
        field(3).setText("Faturam iki kez geldi.")
        submit("Talebiniz alınmıştır. Talep numaranız: 2001")
        waitUntil { list.childCount == 3 }
        assertEquals("Faturam iki kez geldi.", list.texts(R.id.tvDescription)[0])

        openTicket(1, 2)
        // Kept so the later check can show the list was rebuilt, by comparing adapter identity.
        val before = list.adapter
        // The reply is sent through the keyboard's done action rather than a button.
        activity.top().findViewById<CKEditText>(R.id.ticketReplyEditText).apply { setText("Tekrar kontrol eder misiniz?") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil { dialog()?.text() == "Yanıtınız iletilmiştir." }
        goBackOnDialog()
        waitUntil { thread.childCount == 4 }
        assertEquals("Tekrar kontrol eder misiniz?", thread.texts(R.id.tvMessage)[3])
        activity.top().findViewById<View>(R.id.backImageView).performClick()
        waitUntil { activity.supportFragmentManager.fragments.size == 1 && list.adapter !== before } // the list was loaded again
    }

    @Test
    fun requiredAnswersAndFollowUpsAreCheckedBeforeSending() {
        open("1234567890", "Kurumsal123", rows = 0)
        newTicket()
        activity.top().findViewById<View>(R.id.btn_submit).performClick()
        // Sending an empty form names the unanswered question in a dialog.
        assertEquals("Konu", dialog()?.text())
        pick(0, 4)
        // With the form at 4 questions, option 1 replaces the follow-ups, leaving topic,
        // outageAddress and text.
        pick(1, 3)
        assertEquals(listOf("topic", "outageAddress", "text"), questionIds())
        // The form shrinks to 2 questions, so field(1) is now the text field.
        pick(2, 2)
        field(1).setText("Sokak lambaları yanmıyor.")
        submit("Talebiniz alınmıştır. Talep numaranız: 2001")
        waitUntil { list.childCount == 1 }
        assertEquals(View.GONE, activity.top().findViewById<View>(R.id.ll_empty).visibility)
        assertEquals("Diğer", list.texts(R.id.tvTitle)[0])
    }

    @Test
    fun threadShowsDatesWhereTheyChangeAndClosedTicketTakesNoReply() {
        open()
        val closed = list.getChildAt(1).findViewById<TextView>(R.id.tvDescription).currentTextColor
        assertEquals(ContextCompat.getColor(activity, R.color.c_success), closed)
        openTicket(1, 2)
        // The second message shares the first one's date, so its date is hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE), thread.visibilities(R.id.tvDate).drop(1))
        assertEquals(View.GONE, activity.top().findViewById<View>(R.id.ticketReplyEditText).visibility)
        activity.top().findViewById<View>(R.id.backImageView).performClick()
        waitUntil { activity.supportFragmentManager.fragments.size == 1 }
        openTicket(0, 2)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), thread.visibilities(R.id.tvDate).drop(1))
        assertEquals(View.VISIBLE, activity.top().findViewById<View>(R.id.ticketReplyEditText).visibility)
    }
}
