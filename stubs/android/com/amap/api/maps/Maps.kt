// Stand-in for the AMap map helpers: camera updates, UI settings, options and line distance.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class AMapOptions {
    companion object {
        const val LOGO_POSITION_BOTTOM_LEFT = 0
    }
}

object AMapUtils {
    /** Great-circle (haversine) distance in metres. */
    @JvmStatic
    fun calculateLineDistance(a: LatLng, b: LatLng): Float {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2) * sin(dLng / 2)
        return (2 * 6371008.8 * asin(sqrt(h))).toFloat()
    }
}

class CameraUpdate(val apply: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    fun newLatLng(latLng: LatLng?) = CameraUpdate { CameraPosition(latLng!!, it.zoom) }

    fun newLatLngZoom(latLng: LatLng?, zoom: Float) = CameraUpdate { CameraPosition(latLng!!, zoom) }

    /** Centres the bounds and keeps the zoom. */
    fun newLatLngBoundsRect(bounds: LatLngBounds, left: Int, right: Int, top: Int, bottom: Int) = CameraUpdate {
        // The four padding values are ignored and the zoom is kept, while AMap picks a zoom that
        // fits the bounds inside that padding.
        CameraPosition(LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
            (bounds.southwest.longitude + bounds.northeast.longitude) / 2), it.zoom)
    }
}

class UiSettings {
    var isZoomControlsEnabled = true
    var isScaleControlsEnabled = false
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
    var isScrollGesturesEnabled = true
    var isZoomGesturesEnabled = true
    var logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT

    fun setLogoBottomMargin(pixels: Int) {
    }

    fun setLogoLeftMargin(pixels: Int) {
    }
}
