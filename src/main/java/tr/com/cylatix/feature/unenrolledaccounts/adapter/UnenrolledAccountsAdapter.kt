/*
 * Binds each unenrolled account to a row inflated from adapter_unenrolled_accounts, showing its id
 * and info. The adapter keeps the list it was given and reads it by position. ViewHolder only
 * holds the item view, so the text views are looked up by id on every bind.
 */
package tr.com.cylatix.feature.unenrolledaccounts.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.UnEnrolledAccounts
import tr.com.cylatix.util.extension.inflate
import tr.com.cylatix.view.CKTextView

class UnenrolledAccountsAdapter(
    private val unEnrolledAccounts: ArrayList<UnEnrolledAccounts>
) : RecyclerView.Adapter<UnenrolledAccountsAdapter.ViewHolder>() {
    override fun getItemCount() = unEnrolledAccounts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.adapter_unenrolled_accounts))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            val account = unEnrolledAccounts[position]
            // The safe calls leave a row unchanged if its layout lacks a text view. The id is
            // turned into text with toString, so a null id shows as "null".
            findViewById<CKTextView>(ResourceIds.accountIdText)?.text = account.id.toString()
            findViewById<CKTextView>(ResourceIds.accountInfoText)?.text = account.info
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
