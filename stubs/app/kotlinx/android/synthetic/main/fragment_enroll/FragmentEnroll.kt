// Stands in for the Kotlin Android Extensions accessors of layout fragment_enroll.
package kotlinx.android.synthetic.main.fragment_enroll

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import tr.com.cylatix.R
import tr.com.cylatix.view.CKButton

val Fragment.ll_content: LinearLayout get() = requireView().findViewById(R.id.ll_content)
val Fragment.btn_start: CKButton get() = requireView().findViewById(R.id.btn_start)
