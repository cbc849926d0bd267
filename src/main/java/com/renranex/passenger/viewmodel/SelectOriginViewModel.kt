/*
 * Reverse-geocodes a map position into an address through AMap. getAddressByPosition gives each
 * call a fresh LiveData and starts the lookup. A single GeocodeSearch is created on first use and
 * kept, and its listener writes into whichever holder the field points at when the answer arrives.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult

class SelectOriginViewModel(app: Application) : BaseViewModel(app) {

    private var geocodeSearch: GeocodeSearch? = null
    private var geocodeResult: MutableLiveData<GeocodeResult>? = null
    private var reGeocodeResult: MutableLiveData<RegeocodeResult>? = null

    fun getAddressByPosition(point: LatLonPoint): LiveData<RegeocodeResult> {
        // A new holder is made for each request, so observers of a previous request stop receiving
        // results.
        reGeocodeResult = MutableLiveData<RegeocodeResult>()
        loadMyLocationInfo(point)
        return reGeocodeResult!!
    }

    private fun loadMyLocationInfo(point: LatLonPoint) {
        if (geocodeSearch == null) {
            geocodeSearch = GeocodeSearch(getApplication())
            geocodeSearch!!.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                    reGeocodeResult?.value = result
                }

                override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
                    geocodeResult?.value = result
                }
            })
        }
        // Searches within 100 metres of the point, using AMap's coordinate system.
        val query = RegeocodeQuery(point, 100.0f, GeocodeSearch.AMAP)
        geocodeSearch?.getFromLocationAsyn(query)
    }
}
