/*
 * getSize and draw measure the same character range with the same paint, so the width the span
 * reserves matches what draw covers. A text passed to draw takes precedence over the one given to
 * the constructor.
 */
package tr.com.cylatix.util.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text (callers also pass it as text) with a dashed line under it in the text
 * colour.
 */
class DashedUnderlineSpan(context: Context?, private val text: String?) : ReplacementSpan() {

    /**
     * When there is no context the density is 1, so every length below is in raw pixels.
     */
    private val density = context?.resources?.displayMetrics?.density ?: 1f
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        // Dashes are 3 units long with 2-unit gaps, scaled by density: at density 2 that gives 6px
        // dashes, 4px gaps and a 2px stroke.
        pathEffect = DashPathEffect(floatArrayOf(3 * density, 2 * density), 0f)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Filling fm with the paint's metrics keeps the line height that plain text would get.
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(text ?: this.text ?: "", start, end).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val shown = text ?: this.text ?: return
        // Turned off so that the paint's own solid underline is not drawn along with the dashed
        // one.
        paint.isUnderlineText = false
        canvas.drawText(shown, start, end, x, y.toFloat(), paint)
        dashPaint.color = paint.color
        val lineY = y + 2 * density
        canvas.drawLine(x, lineY, x + paint.measureText(shown, start, end), lineY, dashPaint)
    }
}
