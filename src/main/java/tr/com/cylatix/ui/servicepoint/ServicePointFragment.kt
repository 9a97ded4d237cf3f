/*
 * Shows service points fetched either near the device's last known location or for a city and
 * county chosen from two pickers. On start it shows progress, subscribes to the bus and to the
 * view model's LiveData, and only then asks for location permission. The permission result leads
 * to a fetch, and the response comes back through that LiveData. Each response may fill the list,
 * replacing the placeholder, and may rebuild the city picker; choosing a city fills the county
 * picker, and choosing a county starts a new fetch. Row taps arrive as bus events and open a
 * detail fragment.
 */
package tr.com.cylatix.ui.servicepoint

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationServices
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.request.LocationRequest
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.ServicePointEvent
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKPicker
import tr.com.cylatix.view.CKTextInputLayout

class ServicePointFragment : BaseFragment() {
    private val viewModel by lazy { getViewModel(ServicePointViewModel::class.java) }
    private var locationManager: LocationManager? = null

    private fun requestLocationPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_LOCATION_PERMISSION
        )
    }

    private fun createSpinnerAdapter(list: List<String>): ArrayAdapter<String>? {
        val context = context ?: return null
        return ArrayAdapter(context, R.layout.item_spinner, R.id.text, list)
    }

    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        activity?.let {
            // A null last location still triggers a fetch, with both coordinates passed as null.
            LocationServices.getFusedLocationProviderClient(it).lastLocation.addOnSuccessListener { location ->
                viewModel.fetchServicePoints(LocationRequest(longitude = location?.longitude?.toString(), latitude = location?.latitude?.toString()))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun observeEvents() {
        // The subscription is held in compositeDisposable, which onDestroyView clears, so row taps
        // open details only while this view exists.
        compositeDisposable.add(RxBus.listen(ServicePointEvent::class.java).subscribe { servicePointEvent ->
            addFragment(ServicePointDetailFragment.newInstance(servicePointEvent.servicePointItem), true)
        })

        // The fragment is the lifecycle owner. Each response dismisses the progress shown in
        // initViews or on county selection.
        viewModel.servicePoint.observe(this, Observer { servicePoint ->
            dismissProgress()
            // A null list leaves the placeholder as it is. Any non-null list, even an empty one,
            // hides it and shows the list.
            servicePoint.servicePointList?.let { list ->
                requireView().findViewById<LinearLayout>(ResourceIds.layoutPlaceholder).visibility = View.GONE
                view?.findViewById<RecyclerView>(ResourceIds.recyclerServicePoints)?.visibility = View.VISIBLE
                // Each response gets a new adapter, so the previous rows are replaced as a whole,
                // not merged.
                view?.findViewById<RecyclerView>(ResourceIds.recyclerServicePoints)?.let { recyclerView ->
                    recyclerView.adapter = ServicePointListAdapter(view!!.context, list)
                }
                view?.findViewById<RecyclerView>(ResourceIds.recyclerServicePoints)?.let { recyclerView ->
                    recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                }
            }

            // The city picker and its listener are rebuilt on every response that carries a city
            // list, including responses to county fetches.
            servicePoint.cityList?.let { cityList ->
                val cityNames = cityList.map { it.name }
                // Without a context the fragment is detached, so the rest of this response is
                // skipped. The list part above has already run.
                val adapter = createSpinnerAdapter(cityNames) ?: return@Observer
                view?.findViewById<CKPicker>(ResourceIds.pickerCity)?.let { spinner ->
                    spinner.setAdapter(adapter)
                    spinner.setOnItemSelectedListener(object : CKPicker.OnItemSelectedListener {
                        override fun onItemSelected(value: String?) {
                            // The county field is only revealed once a city has been chosen.
                            requireView().findViewById<CKTextInputLayout>(ResourceIds.inputLayoutCounty).visibility = View.VISIBLE
                            val cityCountyList = mutableListOf<String>()
                            // The city is matched by name, and the first match wins. If nothing
                            // matches, the county picker gets an empty list.
                            val selectedItem = cityList.firstOrNull { item ->
                                item.name == value
                            }
                            selectedItem?.counties?.forEach {
                                cityCountyList.add(it.name)
                            }
                            // This return only ends the current selection callback.
                            val countyAdapter = createSpinnerAdapter(cityCountyList) ?: return
                            view?.findViewById<CKPicker>(ResourceIds.pickerCounty)?.let { countySpinner ->
                                countySpinner.setAdapter(countyAdapter)
                                countySpinner.setOnItemSelectedListener(object : CKPicker.OnItemSelectedListener {
                                    override fun onItemSelected(value: String?) {
                                        // The city captured at selection time is used, and the
                                        // county is looked up by name only within that city's
                                        // counties.
                                        val city = selectedItem ?: return
                                        val county = city.counties?.firstOrNull { county ->
                                            county.name == value
                                        } ?: return
                                        showProgress()
                                        viewModel.fetchServicePoints(LocationRequest(city.name, county.name))
                                    }
                                })
                            }
                        }
                    })
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Index 0 is coarse and index 1 is fine, following the array order in
        // requestLocationPermission. Either one being granted is enough. For example, if coarse is
        // denied and fine is granted, the second branch runs. An empty result, as from a cancelled
        // dialog, falls to the else branch.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            when {
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> requestLastLocation()
                grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED -> requestLastLocation()
                // Without location access, request service points with no filter
                else -> viewModel.fetchServicePoints(LocationRequest())
            }
        }
    }

    override fun initViews(view: View) {
        // Observers are registered before the permission request, so the first fetch result
        // already has a listener.
        observeEvents()
        showProgress()
        view.findViewById<CKImageView>(ResourceIds.imageBack).setOnClickListener { finishActivity() }
        requestLocationPermission()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the subscriptions but leaves the composite usable, so a recreated view
        // can add new ones.
        compositeDisposable.clear()
    }

    override fun getLayoutId() = R.layout.fragment_service_point

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to
         * requestLocationPermission.
         */
        private const val REQUEST_LOCATION_PERMISSION = 100
        private const val REQUEST_CODE_LOCATION_SETTINGS = 500

        fun newInstance(): ServicePointFragment {
            return ServicePointFragment()
        }
    }

}
