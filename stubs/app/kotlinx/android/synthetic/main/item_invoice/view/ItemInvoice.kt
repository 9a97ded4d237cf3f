// Stands in for the Kotlin Android Extensions accessors of layout item_invoice (View receiver).
package kotlinx.android.synthetic.main.item_invoice.view

import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKTextView

/**
 * A missing id throws here; Kotlin synthetics on a View return null.
 */
val View.amountText: CKTextView get() = findViewById(R.id.amountText)
val View.dueDateText: CKTextView get() = findViewById(R.id.dueDateText)
val View.customerNameText: CKTextView get() = findViewById(R.id.customerNameText)
val View.addressText: CKTextView get() = findViewById(R.id.addressText)
val View.districtText: CKTextView get() = findViewById(R.id.districtText)
val View.payButton: CKButton get() = findViewById(R.id.payButton)
val View.accountDetailButton: CKButton get() = findViewById(R.id.accountDetailButton)
