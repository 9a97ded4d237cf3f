/*
 * Hosts screens under a shared toolbar driven by ToolbarEvent messages from RxBus. Each event sets
 * the title, replaces the callback that runs after finish, and shows or hides a back button. The
 * subscription starts in onCreate and lives in its own disposable until onDestroy.
 */
package tr.com.cylatix.ui.base

import android.os.Bundle
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import tr.com.cylatix.R
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.RxEvent
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

abstract class ToolbarActivity : BaseActivity() {

    override val contentLayoutResId: Int = R.layout.activity_toolbar

    /**
     * Starts as a no-op and is replaced by each event's close, so the latest event wins.
     */
    private var closeButtonClick: () -> Unit? = {}

    // Kept apart from compositeDisposable, which every onStop clears, so the toolbar keeps reacting after a restart.
    private val toolbarDisposable = CompositeDisposable()




    private fun subscribeToolbarEvents() {
        toolbarDisposable.add(RxBus.listen(RxEvent.ToolbarEvent::class.java)
            .subscribe { e ->
                setToolbarTitle(e)
                closeButtonClick = e.close
                if (e.showBackButton) {
                    findViewById<CKImageView>(R.id.toolbar_back_button).visibility = View.VISIBLE
                    findViewById<CKImageView>(R.id.toolbar_back_button).setOnClickListener {
                        // popBackStack only schedules the pop, so fragments still includes the one
                        // being removed; with [A, B], index size - 2 picks A, the fragment that
                        // becomes visible, and asks it to re-initialize.
                        supportFragmentManager.popBackStack()
                        if (supportFragmentManager.fragments.size > 1) {
                            val baseFragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 2] as? BaseFragment
                            baseFragment?.onInitialize()
                        }
                    }
                } else {
                    findViewById<CKImageView>(R.id.toolbar_back_button).visibility = View.GONE
                }
            })
    }

    private fun setToolbarTitle(e: RxEvent.ToolbarEvent) {
        findViewById<CKTextView>(R.id.toolbar_title).text = e.title
    }

    override fun finish() {
        super.finish()
        // The event callback runs after the activity has been told to finish, both for the close
        // button and for any other finish call.
        closeButtonClick.invoke()
    }

    override fun onDestroy() {
        toolbarDisposable.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToolbarEvents()
        findViewById<CKImageView>(R.id.toolbar_close_button).setOnClickListener { finish() }
    }
}
