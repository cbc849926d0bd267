/*
 * Publishes the driving routes between two points. searchNearlyPoi starts an asynchronous AMap
 * drive search, and the listener writes the paths of whatever result arrives into this LiveData.
 */
package com.renranex.passenger.livedata

import androidx.lifecycle.LiveData
import com.amap.api.maps.model.LatLng
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.util.convert2LatLonPoint

/**
 * The driving paths between two points, from the AMap route search; null when the search failed.
 */
class DriveRouteData : LiveData<List<DrivePath>>() {

    /**
     * Built on the first search, so HttpFactory.context must be set by then.
     */
    private val routeSearch by lazy {
        RouteSearch(HttpFactory.context).apply {
            setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
                override fun onDriveRouteSearched(result: DriveRouteResult?, code: Int) {
                    // The result code is ignored, and a null result publishes null. If searches
                    // overlap, the last reply to arrive wins.
                    value = result?.paths
                }
            })
        }
    }

    fun searchNearlyPoi(from: LatLng, to: LatLng) {
        val fromAndTo = RouteSearch.FromAndTo(from.convert2LatLonPoint(), to.convert2LatLonPoint())
        routeSearch.calculateDriveRouteAsyn(
            RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
        )
    }
}
