/*
 * Fills a LinearLayout row with one inflated button for each ButtonItem. Cancel-account and
 * cancel-tracking buttons open a confirmation dialog. Confirming an account cancellation starts
 * CancelAccountActivity for the holder's accountId. Confirming a tracking cancellation posts an
 * AccountChangedEvent with that id on RxBus for its subscribers. Choosing no in either dialog runs
 * an empty handler.
 */
package tr.com.cylatix.ui.subscription.detail

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.ButtonItem
import tr.com.cylatix.data.model.response.ButtonKey
import tr.com.cylatix.ui.cancelaccount.CancelAccountActivity
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.AccountChangedEvent
import tr.com.cylatix.util.rxbus.RxBus

class CancelButtonsViewHolder(
    itemView: View,
    private val accountId: String?,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The yes handler hands the dialog arguments to startCancelAccount, which does not use them.
     */
    private fun showCancelConfirm(button: Button) {
        AlertUtils.createMessageBuilder(
            context = itemView.context,
            isCancelable = true,
            message = itemView.context.getString(R.string.subscription_warn_cancel)
        ).apply {
            setNegativeButton(
                button.context?.getString(R.string.no),
                ::onNoClick
            )
            setPositiveButton(
                button.context?.getString(R.string.yes)
            ) { dialog, which -> button.startCancelAccount(dialog, which) }
            show()
        }
    }

    private fun onNoClick(dialog: DialogInterface, which: Int) {
    }

    private fun Button.startCancelAccount(dialog: DialogInterface, which: Int) {
        // Runs with the button as receiver, so the activity starts from the button's context. A
        // null accountId is passed on as it is.
        context.startActivity(CancelAccountActivity.createIntent(context, accountId))
    }

    private fun showCancelTrackingConfirm(button: Button) {
        AlertUtils.createMessageBuilder(
            context = itemView.context,
            isCancelable = true,
            message = itemView.context.getString(R.string.subscription_warn_cancel_tracking)
        ).apply {
            setNegativeButton(
                button.context?.getString(R.string.no),
                ::onNoTrackingClick
            )
            setPositiveButton(
                button.context?.getString(R.string.yes)
            ) { dialog, which -> publishCancelTracking(dialog, which) }
            show()
        }
    }

    private fun onNoTrackingClick(dialog: DialogInterface, which: Int) {
    }

    private fun publishCancelTracking(dialog: DialogInterface, which: Int) {
        // No screen opens here. Only the account id goes out, and whatever subscribes to
        // AccountChangedEvent acts on it.
        RxBus.post(AccountChangedEvent(accountId))
    }

    fun bind(bottomButtons: List<ButtonItem>){
        val buttonInflater = LayoutInflater.from(itemView.context)
        // The cast throws ClassCastException unless the adapter inflates a LinearLayout as this
        // holder's root view.
        val buttonLayout = itemView as LinearLayout
        // Clearing first keeps a recycled holder from piling up buttons from earlier binds.
        buttonLayout.removeAllViews()
        bottomButtons.forEach {
            // With attachToRoot false, the button takes the parent's layout params but is added
            // explicitly at the end of the loop.
            val button = buttonInflater.inflate(R.layout.item_button, buttonLayout, false) as Button
            button.text = it.name
            // A button with any other key is still added with its name, but it keeps the layout's
            // default look and gets no click listener.
            when(it.key){
                ButtonKey.cancelAccount -> {
                    button.setBackgroundResource(R.drawable.capsule_shape_negative)
                    button.setTextColor(buttonLayout.resources.getColor(R.color.c_error))
                    button.setOnClickListener { showCancelConfirm(button)}
                }
                ButtonKey.cancelAccountTracking -> {
                    button.setBackgroundResource(R.drawable.capsule_shape_secondary)
                    button.setTextColor(buttonLayout.resources.getColor(R.color.c_success))
                    button.setOnClickListener { showCancelTrackingConfirm(button)}
                }
                else -> {}
            }
            buttonLayout.addView(button)
        }
    }
}
