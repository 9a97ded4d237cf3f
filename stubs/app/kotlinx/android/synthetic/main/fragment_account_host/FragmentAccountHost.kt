// Stands in for the Kotlin Android Extensions accessors of layout fragment_account_host.
package kotlinx.android.synthetic.main.fragment_account_host

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextView

/**
 * Looks the view up on each access and throws when the fragment has no view; Kotlin Android
 * Extensions caches views and gives null there.
 */
val Fragment.greetTextView: CKTextView get() = requireView().findViewById(R.id.greetTextView)
val Fragment.userTypeTextView: CKTextView get() = requireView().findViewById(R.id.userTypeTextView)
val Fragment.show_personal_info: CKTextView get() = requireView().findViewById(R.id.show_personal_info)
val Fragment.show_change_password: CKTextView get() = requireView().findViewById(R.id.show_change_password)
val Fragment.show_hide_keyboard: CKTextView get() = requireView().findViewById(R.id.show_hide_keyboard)
val Fragment.show_contact_us: CKTextView get() = requireView().findViewById(R.id.show_contact_us)
val Fragment.show_logout_now: CKTextView get() = requireView().findViewById(R.id.show_logout_now)
val Fragment.rgEnvironments: RadioGroup get() = requireView().findViewById(R.id.rgEnvironments)
val Fragment.environmentEditText: CKTextInputEditText get() = requireView().findViewById(R.id.environmentEditText)
val Fragment.btnChangeBaseUrl: CKButton get() = requireView().findViewById(R.id.btnChangeBaseUrl)
val Fragment.btnClearCache: CKButton get() = requireView().findViewById(R.id.btnClearCache)
