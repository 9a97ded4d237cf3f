/*
 * Renders one application row and its detail dialog. bind writes the title and status description,
 * then picks a colour, capsule background and icon by status. It also attaches a click listener
 * that builds and shows a fresh dialog from createDetailDialog. Each dialog inflates its own
 * layout and copies the title, description and date. It adds a status image for completed or error
 * items, and an account line when an account id is present.
 */
package tr.com.cylatix.ui.applications

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.ApplicationItem
import tr.com.cylatix.data.model.response.ApplicationStatus
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

/**
 * View holder for list items which displays application statuses.
 *
 * @param itemView The base view of the view holder.
 */
class ApplicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // region METHODS

    fun bind(applicationItem: ApplicationItem) {
        itemView.findViewById<CKTextView>(ResourceIds.statusText).text = applicationItem.statusDescription
        itemView.findViewById<CKTextView>(ResourceIds.titleText).text = applicationItem.title

        // PENDING and COMPLETED each get their own styling, and any other status, ERROR included,
        // falls to the red error styling. Every branch sets the same four properties, so a
        // recycled row never keeps styling from the item it showed before.
        when (applicationItem.status) {
            ApplicationStatus.PENDING -> {
                itemView.findViewById<CKTextView>(ResourceIds.titleText).typeface = Typeface.DEFAULT
                itemView.findViewById<CKTextView>(ResourceIds.statusText).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.c_primary
                    )
                )
                itemView.findViewById<LinearLayout>(ResourceIds.statusContainer).setBackgroundResource(R.drawable.capsule_shape_prominent3)
                itemView.findViewById<CKImageView>(ResourceIds.statusIcon).setBackgroundResource(R.drawable.ic_hourglass)
                // The listener is replaced on every bind, so a tap on a recycled row opens the
                // dialog for the item it now shows rather than an earlier one.
                itemView.setOnClickListener {
                    createDetailDialog(applicationItem).show()
                }
            }
            ApplicationStatus.COMPLETED -> {
                itemView.findViewById<CKTextView>(ResourceIds.titleText).typeface = Typeface.DEFAULT
                itemView.findViewById<CKTextView>(ResourceIds.statusText).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.c_success
                    )
                )
                itemView.findViewById<LinearLayout>(ResourceIds.statusContainer).setBackgroundResource(R.drawable.capsule_shape_main2)
                itemView.findViewById<CKImageView>(ResourceIds.statusIcon).setBackgroundResource(R.drawable.ic_check)
                itemView.setOnClickListener {
                    createDetailDialog(applicationItem).show()
                }
            }
            else -> {
                itemView.findViewById<CKTextView>(ResourceIds.titleText).typeface = Typeface.DEFAULT
                itemView.findViewById<CKTextView>(ResourceIds.statusText).setTextColor(ContextCompat.getColor(itemView.context, R.color.c_error))
                itemView.findViewById<LinearLayout>(ResourceIds.statusContainer).setBackgroundResource(R.drawable.capsule_shape_red)
                itemView.findViewById<CKImageView>(ResourceIds.statusIcon).setBackgroundResource(R.drawable.ic_close_red)
                itemView.setOnClickListener { createDetailDialog(applicationItem).show() }
            }
        }
    }

    fun createDetailDialog(applicationItem: ApplicationItem): AlertDialog {
        val builder = AlertDialog.Builder(itemView.context)
        // Inflated with no parent because the dialog window becomes its container once setView is
        // applied. A new view is made for each dialog, so the layout's defaults apply every time.
        val dialogView = LayoutInflater.from(itemView.context).inflate(R.layout.view_applications_dialog, null)

        val title: TextView = dialogView.findViewById(R.id.tv_title)
        val description: TextView = dialogView.findViewById(R.id.tv_description)
        val date: TextView = dialogView.findViewById(R.id.tv_date)
        val accountNo: TextView = dialogView.findViewById(R.id.tv_account_no)
        val image: ImageView = dialogView.findViewById(R.id.ivImage)

        title.text = applicationItem.title
        description.text = applicationItem.description
        date.text = applicationItem.date

        // For PENDING neither this check nor the ERROR check applies, and the image keeps whatever
        // the layout declares.
        if (applicationItem.status == ApplicationStatus.COMPLETED) {
            image.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_check
                )
            )
        }

        if (applicationItem.status == ApplicationStatus.ERROR) {
            image.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_close_red
                )
            )
        }

        // A null, empty or blank account id leaves the account line with its layout visibility.
        // For an id such as 12345, the text is built from the applications_account_no format
        // string with that id.
        if (!applicationItem.accountId.isNullOrBlank()) {
            accountNo.visibility = View.VISIBLE
            accountNo.text = dialogView.context.getString(R.string.applications_account_no, applicationItem.accountId)
        }

        builder.setView(dialogView)
        builder.setCancelable(true)

        val dialog = builder.create()
        // Clears the window's default background so only the inflated view's own drawing shows
        // around the content. The safe call skips this step if no window is returned.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        return dialog
    }

    // endregion
}
