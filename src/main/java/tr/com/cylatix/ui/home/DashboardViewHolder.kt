package tr.com.cylatix.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_dashboard_status.view.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.Dashboard
import tr.com.cylatix.data.model.response.DashboardDisplayType
import tr.com.cylatix.util.rxbus.AddAccountEvent
import tr.com.cylatix.util.rxbus.RxBus

class DashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(dashboard: Dashboard) = with(itemView) {

        // Title and description are only made visible when present. A null value hides the view.
        messageTitleText.visibility = View.GONE
        messageDescriptionText.visibility = View.GONE
        dashboard.dashboardMessageTitle?.let {
            messageTitleText.visibility = View.VISIBLE
            messageTitleText.text = it
        }

        dashboard.dashboardMessageDescription?.let {
            messageDescriptionText.visibility = View.VISIBLE
            messageDescriptionText.text = it
        }

        // A null display type, or one not matched below, leaves the action area and its button as
        // inflated: shown, with the layout's text and no handler.
        actionLayout.visibility = View.VISIBLE
        actionButton.text = this.resources.getString(R.string.action_continue)
        actionButton.setOnClickListener(null)
        dashboard.dashboardDisplayType?.let {

            when {
                // BILL_NOT_EXIST hides the whole action area. The other two types share one button
                // with their own text and handler.
                it.equals(DashboardDisplayType.BILL_NOT_EXIST) ->
                    actionLayout.visibility = View.GONE

                it.equals(DashboardDisplayType.ADD_NEW_ACCOUNT) -> {
                    actionButton.text = this.resources.getString(R.string.add_account)
                    actionButton.setOnClickListener(::onAddAccountClick)
                }

                it.equals(DashboardDisplayType.LINK_ACCOUNTS) -> {
                    actionButton.text = this.resources.getString(R.string.verify_phone_number)
                    actionButton.setOnClickListener(::onLinkAccountsClick)
                }
            }
        }
    }

    private fun onAddAccountClick(v: View) {
        RxBus.post(AddAccountEvent())
    }

    // Intentionally does nothing
    private fun onLinkAccountsClick(v: View) {
    }
}
