// Stands in for the Kotlin Android Extensions accessors of layout fragment_forgot_password.
package kotlinx.android.synthetic.main.fragment_forgot_password

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKViewPager

val Fragment.segmented_group: RadioGroup get() = requireView().findViewById(R.id.segmented_group)
val Fragment.view_pager: CKViewPager get() = requireView().findViewById(R.id.view_pager)
