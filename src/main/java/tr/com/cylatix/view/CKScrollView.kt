/*
 * Hides the soft keyboard after scrolling. Each scroll step of more than 20 px sends the focused
 * child into a subject. After 100 ms without another step, the keyboard is hidden on the main
 * thread for that child's window.
 */
package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class CKScrollView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {
  private val scrollChange = PublishSubject.create<View>()

  init {
    scrollChange
      .debounce(100, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { hideKeyboardOnScroll(it) }
  }

  private fun hideKeyboardOnScroll(view: View?) {
    view?.let {
      Log.d("debounce", "debounce")
      val imm =
        it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      imm?.hideSoftInputFromWindow(it.windowToken, 0)
    }
  }

  override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
    // Either direction counts: a move from 100 to 130 emits and a move from 100 to 115 does not.
    // Without a focused child nothing is sent.
    if (y - oldY > 20 || oldY - y > 20) {
      Log.d("debounce2", "debounce2")
      focusedChild?.let {
        scrollChange.onNext(it)
      }
    }
    super.onScrollChanged(x, y, oldX, oldY)
  }
}
