// Stands in for the Kotlin Android Extensions accessors of layout fragment_signup.
package kotlinx.android.synthetic.main.fragment_signup

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKViewPager

val Fragment.signUpSubmit: CKImageView get() = requireView().findViewById(R.id.signUpSubmit)
val Fragment.signUpTypeSegment: RadioGroup get() = requireView().findViewById(R.id.signUpTypeSegment)
val Fragment.signUpPager: CKViewPager get() = requireView().findViewById(R.id.signUpPager)
