/*
 * Consumes every marker click by returning true, so the map's default click handling does not run.
 */
package com.renranex.passenger.ui

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

object ConsumeMarkerClickListener : AMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

}
