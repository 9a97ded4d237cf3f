/*
 * Shows the stored areas except the current one and handles a pick from that list. If the user is
 * logged out, or the picked area already has a stored token, the switch happens at once:
 * AppPreferences.area is set and AreaSelectedEvent is posted. Otherwise the pick is kept in
 * AppPreferences.changeArea and the view model's changeArea request runs; its response closes the
 * progress and is posted on RxBus. The back button is hidden when the screen is opened from
 * splash, and otherwise posts BackClickedEvent.
 */
package tr.com.cylatix.ui.change_area

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.Area
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.rxbus.AreaSelectedEvent
import tr.com.cylatix.util.rxbus.BackClickedEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKImageView

class ChangeAreaFragment : BaseFragment() {

    private val viewModel by lazy { getViewModel(ChangeAreaViewModel::class.java) }

    private val fromSplash by lazy { arguments?.getBoolean(ARG_FROM_SPLASH) ?: false }

    override fun getLayoutId() = R.layout.fragment_change_area

    override fun initViews(view: View) {
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        // toMutableList makes a new list, so removing the current area leaves the stored list
        // unchanged; remove relies on Area equality and changes nothing if the current area is
        // null or absent.
        val areas = AppPreferences.areaList?.toMutableList() ?: mutableListOf()
        areas.remove(AppPreferences.area)
        view?.findViewById<RecyclerView>(ResourceIds.rvAreas)?.adapter =
            AreaAdapter(areas) { area ->
                onAreaSelected(area)
            }
        // INVISIBLE rather than GONE keeps the button's space, so the layout is the same in both
        // modes.
        if (fromSplash) {
            view?.findViewById<CKImageView>(ResourceIds.ivBack)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<CKImageView>(ResourceIds.ivBack)?.visibility = View.VISIBLE
            view?.findViewById<CKImageView>(ResourceIds.ivBack)?.setOnClickListener { v ->
                onBackClicked(v)
            }
        }
    }

    private fun onBackClicked(view: View) {
        RxBus.post(BackClickedEvent())
    }

    private fun onAreaSelected(area: Area) {
        if (AppPreferences.isLoggedIn()) {
            showProgress()
            // A non-blank stored token for the picked area means no server call is made and the
            // switch is applied locally.
            if (!(CylaTixApp.preferenceStore.getAreaToken(area.shortName ?: "")
                        ).isBlank()
            ) {
                AppPreferences.area = area
                RxBus.post(AreaSelectedEvent())
            } else {
                // The request carries the current area's short name and token, not the picked
                // one's; AppPreferences.area is not changed on this path.
                AppPreferences.changeArea = area
                viewModel.changeArea(
                    ChangeAreaRequestBody(
                        AppPreferences.area?.shortName,
                        AppPreferences.areaToken
                    )
                )
            }
        } else {
            AppPreferences.area = area
            RxBus.post(AreaSelectedEvent())
        }
    }

    private fun observeViewModel() {
        // With the fragment as lifecycle owner, responses are delivered only while it is active.
        viewModel.changeAreaLiveData.observe(this) {
            handleResponse(it)
        }
    }

    /**
     * Closes the progress shown in onAreaSelected, then rebroadcasts the response for other
     * listeners.
     */
    private fun handleResponse(response: ChangeAreaResponse) {
        dismissProgress()
        RxBus.post(response)
    }

    /**
     * newInstance puts the flag into the arguments bundle that fromSplash reads lazily; without
     * arguments it reads false.
     */
    companion object Factory {
        private const val ARG_FROM_SPLASH = "fromSplash"
        fun newInstance(fromSplash: Boolean) = ChangeAreaFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_FROM_SPLASH, fromSplash)
            }
        }
    }
}
