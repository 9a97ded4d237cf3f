// Stands in for the Kotlin Android Extensions accessors of layout fragment_enroll_read.
package kotlinx.android.synthetic.main.fragment_enroll_read

import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

/**
 * Throws with no view; Kotlin Android Extensions gives null there and caches views.
 */
val Fragment.iv_close: CKImageView get() = requireView().findViewById(R.id.iv_close)
val Fragment.til_account_id: CKTextInputLayout get() = requireView().findViewById(R.id.til_account_id)
val Fragment.et_account_id: CKTextInputEditText get() = requireView().findViewById(R.id.et_account_id)
val Fragment.et_account_id_info: CKImageView get() = requireView().findViewById(R.id.et_account_id_info)
val Fragment.btn_next: CKButton get() = requireView().findViewById(R.id.btn_next)
