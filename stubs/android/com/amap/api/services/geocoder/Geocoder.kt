// Stand-in for AMap geocoding's queries and results.
package com.amap.api.services.geocoder

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem

/**
 * latLonType is dropped here, while AMap uses it to tell GPS coordinates from AMap ones.
 */
class RegeocodeQuery(val point: LatLonPoint, val radius: Float, latLonType: String)

class RegeocodeAddress(val province: String, val city: String, val district: String, val formatAddress: String, val pois: List<PoiItem>)

class RegeocodeResult(val regeocodeAddress: RegeocodeAddress)

class GeocodeQuery(val locationName: String, val city: String?)

class GeocodeAddress(val formatAddress: String, val latLonPoint: LatLonPoint)

class GeocodeResult(val geocodeAddressList: List<GeocodeAddress>)
