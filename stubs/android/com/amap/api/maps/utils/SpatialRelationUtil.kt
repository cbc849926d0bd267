// Stand-in for AMap's spatial helper: the point of a polyline nearest to a given point.
package com.amap.api.maps.utils

import android.util.Pair
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng

object SpatialRelationUtil {
    /** Returns the index of the nearest segment's start and the nearest point on that segment. */
    @JvmStatic
    fun calShortestDistancePoint(points: List<LatLng>, point: LatLng): Pair<Int, LatLng> {
        var best = Pair.create(0, points[0])
        var bestDistance = AMapUtils.calculateLineDistance(points[0], point)
        for (i in 0 until points.size - 1) {
            val a = points[i]
            val dx = points[i + 1].longitude - a.longitude
            val dy = points[i + 1].latitude - a.latitude
            val length = dx * dx + dy * dy
            val t = if (length == 0.0) 0.0
            else (((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / length).coerceIn(0.0, 1.0)
            val nearest = LatLng(a.latitude + t * dy, a.longitude + t * dx)
            val distance = AMapUtils.calculateLineDistance(nearest, point)
            if (distance < bestDistance) {
                bestDistance = distance
                best = Pair.create(i, nearest)
            }
        }
        return best
    }
}
