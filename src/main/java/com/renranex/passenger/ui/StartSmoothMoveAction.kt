/*
 * Starts the moving-point overlay along a track that begins at the track's first point. It snaps
 * that point into the list, passes the tail from there to the overlay, sets a total duration of 10
 * and starts the move on the UI thread. When smoothMarker is null, every overlay call is skipped.
 */
package com.renranex.passenger.ui

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay

private class StartSmoothMoveAction(
    private val activity: MainActivity,
    private val points: MutableList<LatLng>,
    private val smoothMarker: MovingPointOverlay?
) : () -> Unit {
    override fun invoke() {
        // 取轨迹的起点
        val lng = points[0]
        points.apply {
            // 设置途径点，此LatLng必须在latlngs中
            // 第一参数表示此LatLng在数组中的位置，第二参数表示LatLng
            // 将此点设置到轨迹中，若轨迹中不存在此点对应的位置，将不绘制轨迹。故需数组中存在此点，或者插入此点
            val pair = SpatialRelationUtil.calShortestDistancePoint(
                this,
                lng
            )
            set(pair.first, lng)
            // subList is a view backed by points, covering that index through the end.
            val subList = subList(
                pair.first,
                size
            )
            smoothMarker?.setPoints(subList)
        }
        smoothMarker?.setTotalDuration(10)
        // startSmoothMove is posted to the UI thread, so invoke can run on another thread.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                smoothMarker?.startSmoothMove()
            }

        })
    }
}
