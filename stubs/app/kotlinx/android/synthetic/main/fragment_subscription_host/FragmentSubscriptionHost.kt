// Stands in for the Kotlin Android Extensions accessors of layout fragment_subscription_host.
package kotlinx.android.synthetic.main.fragment_subscription_host

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.rd.PageIndicatorView
import tr.com.cylatix.R
import tr.com.cylatix.view.CKTextView
import tr.com.cylatix.view.CKViewPager

/**
 * Throws without a view; Kotlin synthetics return null there and cache each view.
 */
val Fragment.imageViewBack: ImageView get() = requireView().findViewById(R.id.imageViewBack)
val Fragment.imageViewPrevious: ImageView get() = requireView().findViewById(R.id.imageViewPrevious)
val Fragment.textViewTitle: CKTextView get() = requireView().findViewById(R.id.textViewTitle)
val Fragment.imageViewNext: ImageView get() = requireView().findViewById(R.id.imageViewNext)
val Fragment.pageIndicator: PageIndicatorView get() = requireView().findViewById(R.id.pageIndicator)
val Fragment.textViewInfo: CKTextView get() = requireView().findViewById(R.id.textViewInfo)
val Fragment.viewPager: CKViewPager get() = requireView().findViewById(R.id.viewPager)
