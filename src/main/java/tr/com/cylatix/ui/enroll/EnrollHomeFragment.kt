/*
 * Entry screen for enrollment: its start button opens EnrollActivity. On screens no wider than
 * 1920, the content gets a smaller top padding.
 */
package tr.com.cylatix.ui.enroll

import android.view.View
import kotlinx.android.synthetic.main.fragment_enroll.*
import tr.com.cylatix.R
import tr.com.cylatix.helper.display.DisplayUtil
import tr.com.cylatix.ui.base.BaseFragment

class EnrollHomeFragment : BaseFragment() {

    companion object {

        /**
         * @return New instance of EnrollHomeFragment
         */
        fun newInstance(): BaseFragment {
            return EnrollHomeFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_enroll

    override fun initViews(view: View) {
        btn_start.setOnClickListener {
            startActivity(EnrollActivity.newIntent(context!!))
        }

        // Smaller top padding on smaller screens
        if (DisplayUtil.screenWidth(context!!) <= 1920) {
            // Only the top padding changes; left, right and bottom are read back from the view, so
            // their layout values stay. For example, a width of 1080 from DisplayUtil takes this
            // branch, and 2560 does not.
            ll_content.setPadding(
                ll_content.paddingLeft,
                ll_content.resources.getDimension(R.dimen.app_padding_smaller)
                    .toInt(),
                ll_content.paddingRight,
                ll_content.paddingBottom
            )
        }
    }
}
