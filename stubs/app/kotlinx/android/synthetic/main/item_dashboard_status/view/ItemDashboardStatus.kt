// Stands in for the Kotlin Android Extensions accessors of layout item_dashboard_status (View receiver).
package kotlinx.android.synthetic.main.item_dashboard_status.view

import android.view.View
import android.widget.LinearLayout
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKTextView

val View.messageTitleText: CKTextView get() = findViewById(R.id.messageTitleText)
val View.messageDescriptionText: CKTextView get() = findViewById(R.id.messageDescriptionText)
val View.actionLayout: LinearLayout get() = findViewById(R.id.actionLayout)
val View.actionButton: CKButton get() = findViewById(R.id.actionButton)
