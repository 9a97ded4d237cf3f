/*
 * View pager whose swiping can be turned off with setSwipe. Swiping starts enabled.
 */
package tr.com.cylatix.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CKViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
  private var swipeEnabled = true
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // When swiping is disabled, the short-circuit returns false without calling super, so the
    // pager neither intercepts nor handles touches.
    return swipeEnabled && super.onInterceptTouchEvent(ev)
  }

  override fun onTouchEvent(ev: MotionEvent?): Boolean {
    return swipeEnabled && super.onTouchEvent(ev)
  }

  fun setSwipe(swipeEnabled: Boolean) {
    this.swipeEnabled = swipeEnabled
  }
}
