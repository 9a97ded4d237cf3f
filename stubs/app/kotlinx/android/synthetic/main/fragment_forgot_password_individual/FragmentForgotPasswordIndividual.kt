// Stands in for the Kotlin Android Extensions accessors of layout fragment_forgot_password_individual.
package kotlinx.android.synthetic.main.fragment_forgot_password_individual

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKPicker
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

/**
 * Calls requireView each time, throwing without a view; Kotlin Android Extensions returns null
 * then and caches views.
 */
val Fragment.til_id_number: CKTextInputLayout get() = requireView().findViewById(R.id.til_id_number)
val Fragment.et_id_number: CKTextInputEditText get() = requireView().findViewById(R.id.et_id_number)
val Fragment.iv_edit_id_number: CKImageView get() = requireView().findViewById(R.id.iv_edit_id_number)
val Fragment.ll_phone_number: LinearLayout get() = requireView().findViewById(R.id.ll_phone_number)
val Fragment.picker_phone_number: CKPicker get() = requireView().findViewById(R.id.picker_phone_number)
val Fragment.btn_verify_id_number: CKButton get() = requireView().findViewById(R.id.btn_verify_id_number)
val Fragment.btn_reset_password: CKButton get() = requireView().findViewById(R.id.btn_reset_password)
