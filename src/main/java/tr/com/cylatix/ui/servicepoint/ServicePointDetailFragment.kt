/*
 * Shows one service point passed in as an argument, with its text, its services, a map and a
 * directions button. initViews fills the views and attaches a map fragment. onMapReady waits for
 * the map to load, then checks or requests location permission. A grant runs through
 * enableMyLocation, buildApiClient and connectApiClient to onConnected and updateLocation, which
 * marks the point, opens location settings once, or frames a fixed rectangle. lastLocation is
 * shared with openDirections, and locationShowedOnce limits the settings prompt to one visit.
 */
package tr.com.cylatix.ui.servicepoint

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Locale
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.ServiceItem
import tr.com.cylatix.data.model.response.ServicePointItem
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.extension.isNotBlankText
import tr.com.cylatix.util.extension.setClickAction
import tr.com.cylatix.util.extension.toEditable
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class ServicePointDetailFragment : BaseFragment(), OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    companion object {

        private const val SERVICE_POINT = "service.point"
        /**
         * Matched in onRequestPermissionsResult and onActivityResult to route results back here.
         */
        private const val REQUEST_LOCATION_PERMISSION = 100
        private const val REQUEST_CODE_LOCATION_SETTINGS = 500

        /**
         * The item travels as a Parcelable argument, so it is restored from arguments in
         * initViews after recreation.
         */
        fun newInstance(servicePointItem: ServicePointItem): ServicePointDetailFragment {
            val args = Bundle()
            args.putParcelable(SERVICE_POINT, servicePointItem)

            val fragment = ServicePointDetailFragment()
            fragment.arguments = args

            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service_point_detail
    }

    private var servicePointItem: ServicePointItem? = null

    /**
     * Stays null until fetchLastLocation gets a fix; read by updateLocation and openDirections.
     */
    private var lastLocation: Location? = null
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Set in onMapReady; until then enableMyLocation, showServicePointMarker and showTurkeyBounds
     * do nothing.
     */
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Becomes true after returning from the location settings screen, so a second missing fix
     * frames the bounds instead of reopening settings.
     */
    private var locationShowedOnce: Boolean = false

    override fun initViews(view: View) {
        requireView().findViewById<CKImageView>(ResourceIds.per_close)?.setClickAction {
            this@ServicePointDetailFragment.popFragment()
        }

        // A missing argument leaves this null, and the text views below are then set to null.
        servicePointItem = arguments?.getParcelable(SERVICE_POINT)

        requireView().findViewById<CKTextView>(ResourceIds.per_type_description).text = servicePointItem?.type
        requireView().findViewById<CKTextView>(ResourceIds.per_title).text = servicePointItem?.name
        requireView().findViewById<CKTextView>(ResourceIds.per_address).text = servicePointItem?.address

        requireView().findViewById<CKTextView>(ResourceIds.per_title_services).text = servicePointItem?.type

        val workingHours: String? = servicePointItem?.workingHours

        // Shown as the title string, a space and the hours; otherwise the whole hours row is
        // hidden.
        if (workingHours != null && workingHours.isNotBlankText()) {
            val workingHoursTitle = resources.getString(R.string.service_point_working_hours)

            requireView().findViewById<CKTextView>(ResourceIds.per_working_hours).text = "$workingHoursTitle $workingHours".toEditable()
        } else {
            requireView().findViewById<LinearLayout>(ResourceIds.per_layout_working_hours).visibility = View.GONE
        }

        // A null item, a null list and an empty list all count as no services and hide the
        // section.
        val hasServices = servicePointItem?.servicesList?.isNotEmpty() ?: false

        if (hasServices) {
            // hasServices is only true when the list is non-null, so the assertion holds here.
            val servicesList: List<ServiceItem> = servicePointItem?.servicesList!!

            addServiceItems(servicesList)
        } else {
            requireView().findViewById<LinearLayout>(ResourceIds.per_layout_services).visibility = View.GONE
        }

        // Ended by dismissProgress in the map-loaded callback set in onMapReady, so the progress
        // covers map loading.
        showProgress()

        val fragmentManager = childFragmentManager
        // Looked up by tag first, so a recreated fragment reuses the restored child instead of
        // adding a second map.
        mapFragment = fragmentManager.findFragmentByTag("mapFragment") as? SupportMapFragment
        if (mapFragment == null) {
            mapFragment = SupportMapFragment()

            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.map, mapFragment!!, "mapFragment")
            fragmentTransaction.commit()
            // Runs the commit now rather than later, so the map fragment is already added when
            // getMapAsync is called below.
            fragmentManager.executePendingTransactions()
        }

        mapFragment?.getMapAsync(this)

        requireView().findViewById<CKButton>(ResourceIds.per_btn_get_directions).setOnClickListener { view ->
            openDirections(view)
        }
    }

    private fun openDirections(view: View) {
        // Without a location fix the start is left out, and the maps app starts from where it is.
        val start = lastLocation?.let { String.format(Locale.ENGLISH, "saddr=%f,%f(%s)&", it.latitude, it.longitude, getString(R.string.service_point_me)) }
        // The destination is the item's coordinates, trimmed and parsed as floats, then its name
        // in parentheses.
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                String.format(
                    Locale.ENGLISH,
                    "http://maps.google.com/maps?%sdaddr=%f,%f (%s)",
                    start ?: "",
                    servicePointItem?.latitude?.trim()?.toFloatOrNull(), servicePointItem?.longitude?.trim()?.toFloatOrNull(),
                    servicePointItem?.name
                )
            )
        )

        context?.startActivity(intent)
    }

    private fun addServiceItems(servicesList: List<ServiceItem>) {
        for (serviceItem in servicesList) {
            // Inflated without a parent, so the row's root layout parameters from XML are not
            // applied; addView below gives it default ones.
            val serviceRow = LayoutInflater.from(context).inflate(R.layout.item_service, null, false) as LinearLayout

            serviceRow.findViewById<TextView>(R.id.tv_service).text = serviceItem.name

            serviceRow.findViewById<ImageView>(R.id.iv_status_icon)
                .setImageResource(if (serviceItem.servicing) R.drawable.ic_check else R.drawable.ic_close_red)

            requireView().findViewById<LinearLayout>(ResourceIds.per_layout_services).addView(serviceRow)
        }
    }

    // Override the onMapReady() method
    override fun onMapReady(map: GoogleMap) {
        // Stored so the later location steps, which run from callbacks, can reach the map.
        this.googleMap = map

        // Location work waits for the map to finish loading. This also ends the progress shown in
        // initViews.
        map.setOnMapLoadedCallback {
            dismissProgress()

            // With permission already held, location starts at once; otherwise the answer arrives
            // in onRequestPermissionsResult.
            if (checkLocationPermission()) {
                enableMyLocation()
            } else {
                requestLocationPermission()
            }
        }
    }

    private fun requestLocationPermission() {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ), REQUEST_LOCATION_PERMISSION
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Results follow the requested order, index 0 coarse and 1 fine. Either grant enables
            // location, and a denial or cancel frames the bounds.
            REQUEST_LOCATION_PERMISSION -> // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableMyLocation()
                } else if (grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    enableMyLocation()
                } else {
                    showTurkeyBounds()
                }
        }
    }

    private fun checkLocationPermission(): Boolean {
        // True when at least one permission is granted: with coarse granted and fine denied, the
        // inner AND is false and the result is true.
        return !(ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                )
    }

    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        if (googleMap != null) {
            googleMap?.isMyLocationEnabled = true

            buildApiClient()
        }
    }

    @Synchronized
    private fun buildApiClient() {
        // The client is built once and later calls only reconnect it. Its callbacks go to
        // onConnected, onConnectionSuspended and onConnectionFailed here.
        if (googleApiClient == null) {
            val builder: GoogleApiClient.Builder = GoogleApiClient.Builder(context!!).apply {
                addApi(LocationServices.API)
                addConnectionCallbacks(this@ServicePointDetailFragment)
                addOnConnectionFailedListener(this@ServicePointDetailFragment)
            }

            googleApiClient = builder.build()
        }

        connectApiClient()
    }

    private fun connectApiClient() {
        googleApiClient?.let {
            // A client that is already connected gets no new onConnected, so the location is read
            // directly; otherwise connect leads to onConnected and then updateLocation.
            if (it.isConnected) {
                updateLocation()
            } else {
                it.connect()
            }
        }
    }

    private fun updateLocation() {
        fetchLastLocation()

        // The first missing fix opens system location settings. onActivityResult then sets
        // locationShowedOnce and retries through enableMyLocation, and a second missing fix frames
        // the bounds.
        if (lastLocation == null) {
            if (!locationShowedOnce) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS)
            } else {
                showTurkeyBounds()
            }
        } else {
            showServicePointMarker()
        }
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        // Get last known location once; the main thread does not wait for a fix

        if (isLocationServiceEnabled()) {
            // With a provider on, an earlier fix is kept and the provider is asked only while none
            // is stored. With both off, it is asked every time, and its answer, possibly null,
            // replaces the stored one.
            if (lastLocation == null) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
            }
        } else {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
        }
    }

    private fun isLocationServiceEnabled(): Boolean {
        val locationManager: LocationManager? = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val gpsEnabled: Boolean? = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled: Boolean? = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // True when either the GPS or the network provider is on.
        return gpsEnabled!! || networkEnabled!!
    }

    private fun showServicePointMarker() {
        // clear removes markers from earlier calls, so only one point marker remains.
        googleMap?.let { googleMap ->
            googleMap.clear()

            // The coordinates arrive as strings. If either one fails to parse, no marker is added
            // and the camera stays where it is.
            val latitude: Double? = servicePointItem?.latitude?.toDoubleOrNull()
            val longitude: Double? = servicePointItem?.longitude?.toDoubleOrNull()

            if (latitude != null && longitude != null) {

                val markerOptions = MarkerOptions().apply {
                    position(LatLng(latitude, longitude))

                    title(servicePointItem?.name)
                }

                googleMap.addMarker(markerOptions)

                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 17f)

                googleMap.moveCamera(cameraUpdate)
            }
        }
    }

    /**
     * Frames the rectangle from 35°N 25°E to 43°N 46°E with no padding; used when there is no
     * permission or no fix.
     */
    private fun showTurkeyBounds() {
        googleMap?.let { map ->
            map.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds(
                        LatLng(35.0, 25.0),
                        LatLng(43.0, 46.0)
                    ), 0
                )
            )
        }
    }


    override fun onConnectionSuspended(cause: Int) {
        Log.v(activity?.packageName, "onConnectionSuspended")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_LOCATION_SETTINGS -> {
                // Set whatever result the settings screen returned, so the next missing fix does
                // not open settings again.
                locationShowedOnce = true

                enableMyLocation()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        Log.v(activity?.packageName, "onConnectionSuspended")
    }

    override fun onConnected(connectionHint: Bundle?) {
        Log.v(activity?.packageName, "onConnected")
        // A connect started in connectApiClient ends here and continues into updateLocation.
        updateLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only disconnects. The client object stays in googleApiClient, so buildApiClient reuses
        // it and connects again later.
        googleApiClient?.disconnect()
    }

}
