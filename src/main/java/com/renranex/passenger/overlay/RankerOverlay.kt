/*
 * Keeps one set of map markers for the drivers that queryRankers returns around a centre point,
 * and replaces the whole set on each successful reply. Both addToMap, which uses the map's current
 * camera target, and onCameraChangeFinish, which uses the new target, go through query. Its
 * callback clears the old markers before it adds new ones. The markers list is the only state
 * shared by the reply callback and hiddenAll/onDestroy.
 */
package com.renranex.passenger.overlay

import android.app.Activity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.renranex.passenger.R
import com.renranex.passenger.model.AroundTaxiModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.convert2Gcj02LatLng
import com.renranex.passenger.util.getNetRepository

/**
 * 地图中心附近的司机 VIP 标记, 由服务器给出; 地图移动结束后按新的中心重新加载
 */
class RankerOverlay(private val activity: Activity, private val map: AMap?) {

    /**
     * Markers this overlay has added, kept so that hiddenAll can remove them from the map.
     */
    private val markers = mutableListOf<Marker>()
    private val icon by lazy { BitmapDescriptorFactory.fromResource(R.drawable.ic_ranker) }

    fun addToMap() {
        map?.cameraPosition?.let { query(it.target) }
    }

    fun onCameraChangeFinish(position: CameraPosition) {
        query(position.target)
    }

    fun hiddenAll() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    fun onDestroy() = hiddenAll()

    private fun query(center: LatLng) {
        getNetRepository().queryRankers(center.longitude, center.latitude)
            .enqueue(object : CommonCallback<List<AroundTaxiModel>> {
                override fun onSuccess(model: List<AroundTaxiModel>?) {
                    // A reply can arrive after the activity is gone; in that case this returns
                    // before the map is touched.
                    if (activity.isDestroyed) return
                    hiddenAll()
                    // A null list leaves the map empty, because the old markers were already
                    // cleared above.
                    model?.forEach { ranker ->
                        // carLoc is the driver's BD-09 track "lat,lng-lat,lng..."; its last point is the car.
                        val point = ranker.carLoc?.split("-")?.lastOrNull { it.isNotBlank() } ?: return@forEach
                        // With a null map, or a null result from addMarker, nothing is recorded.
                        map?.addMarker(MarkerOptions().position(point.convert2Gcj02LatLng()).icon(icon))
                            ?.let { markers.add(it) }
                    }
                }

                // Errors are ignored, so the markers from the previous reply stay shown.
                override fun onFailure(code: String?, message: String?) {
                }
            })
    }
}
