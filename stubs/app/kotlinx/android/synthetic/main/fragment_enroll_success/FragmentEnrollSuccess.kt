// Stands in for the Kotlin Android Extensions accessors of layout fragment_enroll_success.
package kotlinx.android.synthetic.main.fragment_enroll_success

import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView

val Fragment.iv_close: CKImageView get() = requireView().findViewById(R.id.iv_close)
val Fragment.btn_done: CKButton get() = requireView().findViewById(R.id.btn_done)
