// Stands in for com.rd.PageIndicatorView (pageindicatorview library): one dot per pager page, the current one filled.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs), ViewPager.OnPageChangeListener {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selection = 0

    var viewPager: ViewPager? = null
        set(value) {
            field?.removeOnPageChangeListener(this)
            field = value
            value?.addOnPageChangeListener(this)
            selection = value?.currentItem ?: 0
            requestLayout()
        }

    private val count get() = viewPager?.adapter?.count ?: 0
    private val dot get() = height.coerceAtLeast(1).toFloat()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = resolveSize(24, heightMeasureSpec)
        setMeasuredDimension(resolveSize(count * h * 2, widthMeasureSpec), h)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            // Dot colours are fixed here and the view's XML attributes are ignored, unlike the
            // library, which reads the selected and unselected colours and the dot size from those
            // attributes.
            paint.color = if (i == selection) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(dot * (2 * i + 1), dot / 2, dot / 2, paint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        selection = if (positionOffset > 0.5f) position + 1 else position
        requestLayout()
        invalidate()
    }

    override fun onPageSelected(position: Int) = onPageScrolled(position, 0f, 0)

    override fun onPageScrollStateChanged(state: Int) {}
}
