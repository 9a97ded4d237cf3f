// Stands in for the Kotlin Android Extensions accessors of layout fragment_change_password.
package kotlinx.android.synthetic.main.fragment_change_password

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout
import tr.com.cylatix.view.CKTextView

/**
 * Each access calls requireView, which throws without a view, unlike Kotlin Android Extensions,
 * which gives null and caches found views.
 */
val Fragment.ivBack: CKImageView get() = requireView().findViewById(R.id.ivBack)
val Fragment.til_old_password: CKTextInputLayout get() = requireView().findViewById(R.id.til_old_password)
val Fragment.et_old_password: CKTextInputEditText get() = requireView().findViewById(R.id.et_old_password)
val Fragment.layoutPasswordOld: FrameLayout get() = requireView().findViewById(R.id.layoutPasswordOld)
val Fragment.iv_view_old_password: CKImageView get() = requireView().findViewById(R.id.iv_view_old_password)
val Fragment.til_new_password: CKTextInputLayout get() = requireView().findViewById(R.id.til_new_password)
val Fragment.et_new_password: CKTextInputEditText get() = requireView().findViewById(R.id.et_new_password)
val Fragment.showHideImageInTextfield: FrameLayout get() = requireView().findViewById(R.id.showHideImageInTextfield)
val Fragment.iv_view_new_password: CKImageView get() = requireView().findViewById(R.id.iv_view_new_password)
val Fragment.tv_password_validation: CKTextView get() = requireView().findViewById(R.id.tv_password_validation)
val Fragment.btnSave: CKButton get() = requireView().findViewById(R.id.btnSave)
