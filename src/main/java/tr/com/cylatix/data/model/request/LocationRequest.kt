package tr.com.cylatix.data.model.request

/**
 * Holds optional city, county, longitude and latitude as nullable strings, each null by default.
 */
class LocationRequest(private val cityId: String? = null, private val countyId: String? = null,
                      private val longitude: String? = null, private val latitude: String? = null)
