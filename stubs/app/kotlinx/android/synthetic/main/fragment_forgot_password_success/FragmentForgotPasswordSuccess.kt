// Stands in for the Kotlin Android Extensions accessors of layout fragment_forgot_password_success.
package kotlinx.android.synthetic.main.fragment_forgot_password_success

import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton

val Fragment.btn_done: CKButton get() = requireView().findViewById(R.id.btn_done)
