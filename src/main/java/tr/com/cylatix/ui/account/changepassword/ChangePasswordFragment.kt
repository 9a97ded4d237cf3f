/*
 * A screen for changing the password. It checks the old and new passwords, sends them through
 * ChangePasswordViewModel and shows the server's text in a success dialog. Progress is shown
 * before the request and hidden when changePasswordResponse emits, and leaving the dialog with
 * back pops the fragment. Eye icons toggle masking on each field, and a strength watcher updates a
 * hint as the new password is typed.
 */
package tr.com.cylatix.ui.account.changepassword

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_change_password.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.PasswordChangeRequest
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.decoration.PasswordStrengthWatcher
import tr.com.cylatix.util.extension.setAfterTextChanged
import tr.com.cylatix.util.feedback.AlertUtils

class ChangePasswordFragment : BaseFragment() {

    private val viewModel: ChangePasswordViewModel by lazy {
        getViewModel(ChangePasswordViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_change_password

    companion object {
        fun newInstance(): ChangePasswordFragment = ChangePasswordFragment()
    }
    /**
     * A null transformation method means the text is shown plainly. The toggle either masks it and
     * sets the grey icon, or unmasks it and sets the other icon.
     */
    private fun togglePasswordVisibility(imageView: ImageView, editText: EditText) {
        if (editText.transformationMethod == null) {
            editText.transformationMethod = PasswordTransformationMethod()
            imageView.setImageResource(R.drawable.ic_view_grey)
        } else {
            editText.transformationMethod = null
            imageView.setImageResource(R.drawable.ic_view)
        }
        // Puts the cursor back at the end of the text after the switch.
        editText.setSelection(editText.text.toString().length)
    }
    private fun initListenData() {
        viewModel.changePasswordResponse.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            AlertUtils.createBaseAlertDialog(
                context!!,
                false,
                null,
                it.text,
                AlertUtils.DialogType.SUCCESS,
                backListener = { popFragment() }).show()
        })
    }

    override fun initViews(view: View) {
        // Registered first so the observer is in place before Save can send a request.
        initListenData()
        iv_view_new_password.setOnClickListener {
            togglePasswordVisibility(iv_view_new_password, et_new_password)
        }

        // The new password field has two watchers: this one rates strength into
        // tv_password_validation, and the next one shows the eye icon only while the field has
        // text.
        et_new_password.addTextChangedListener(PasswordStrengthWatcher(tv_password_validation))

        et_new_password.setAfterTextChanged {
            showHideImageInTextfield.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        iv_view_old_password.setOnClickListener {
            togglePasswordVisibility(iv_view_old_password, et_old_password)
        }

        et_old_password.setAfterTextChanged {
            layoutPasswordOld.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        ivBack.setOnClickListener {
            popFragment()
        }

        btnSave.setOnClickListener {
            // Progress is shown only after validation passes, and the trimmed text of both fields
            // is sent.
            if (validateInputs()) {
                showProgress()
                viewModel.changePassword(
                    PasswordChangeRequest(
                        et_old_password.getTextTrimmed(),
                        et_new_password.getTextTrimmed()
                    )
                )
            }
        }
    }

    fun validateInputs(): Boolean {
        // Short-circuits: if the old password fails, the new one is not checked, so only the first
        // error shows. The old password is checked with the flag set to false and the new one with
        // the validator's default.
        return FormValidator.validatePassword(et_old_password, til_old_password, false)
                && FormValidator.validatePassword(et_new_password, til_new_password)
    }
}
