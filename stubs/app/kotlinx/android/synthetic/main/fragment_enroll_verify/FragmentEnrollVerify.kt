// Stands in for the Kotlin Android Extensions accessors of layout fragment_enroll_verify.
package kotlinx.android.synthetic.main.fragment_enroll_verify

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView

/**
 * Throws with no view, where Kotlin Android Extensions gives null.
 */
val Fragment.iv_close: CKImageView get() = requireView().findViewById(R.id.iv_close)
val Fragment.ll_question_container: LinearLayout get() = requireView().findViewById(R.id.ll_question_container)
val Fragment.btn_confirm: CKButton get() = requireView().findViewById(R.id.btn_confirm)
