/*
 * Shows the user's applications in a vertical list, or an empty view when there are none.
 * initViews wires the back button, shows a progress indicator, asks the view model to fetch, and
 * then observes its LiveData. Each posted response either installs a new ApplicationListAdapter on
 * the list or reveals the empty view. In both cases the progress indicator is then dismissed.
 */
package tr.com.cylatix.ui.applications

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.view.CKImageView

/**
 * Fragment that displays users applications.
 */
class ApplicationFragment : BaseFragment() {

    // region VIEW MODEL

    private val viewModel: ApplicationViewModel by lazy {
        getViewModel(ApplicationViewModel::class.java)
    }

    // endregion

    // region LIFECYCLE

    override fun getLayoutId(): Int = R.layout.fragment_application

    override fun initViews(view: View) {
        requireView().findViewById<CKImageView>(ResourceIds.backButton).setOnClickListener {
            finishActivity()
        }

        // Fetching before observing still works, because LiveData hands its latest posted value to
        // an observer that subscribes later.
        showProgress()
        viewModel.fetchApplications()
        viewModel.getApplications().observe(viewLifecycleOwner, Observer { response ->
            if (response.applications != null && response.applications.size > 0) {

                requireView().findViewById<RecyclerView>(ResourceIds.applicationList).adapter = ApplicationListAdapter(
                    view.context,
                    response.applications
                )

                requireView().findViewById<RecyclerView>(ResourceIds.applicationList).layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            } else {
                // Nothing to list: show the empty state instead
                requireView().findViewById<LinearLayout>(ResourceIds.emptyView).visibility = View.VISIBLE
            }

            dismissProgress()
        })
    }

    // endregion

    companion object {

        /**
         * Simple factory method for creating an instance of ApplicationFragment.
         *
         * @return A new instance of ApplicationFragment
         */
        fun newInstance(): ApplicationFragment = ApplicationFragment()
    }
}
