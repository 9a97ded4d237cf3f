package tr.com.cylatix.util.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces full-width cards so each one sits centred: 16dp outside the first and last card, 8dp on
 * each side between cards.
 */
class CenteredItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val margin = (16 * (context?.resources?.displayMetrics?.density ?: 1f)).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) margin else margin / 2
        outRect.right = if (position == state.itemCount - 1) margin else margin / 2
    }
}
