// Stand-in for AMap's moving marker: steps the marker along its points once a second on the main looper.
package com.amap.api.maps.utils.overlay

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BasePointOverlay
import com.amap.api.maps.model.LatLng

class MovingPointOverlay(map: AMap, private val overlay: BasePointOverlay) {
    private val handler = Handler(Looper.getMainLooper())
    private var points: List<LatLng> = emptyList()
    private var totalMillis = 10000L
    private var startTime = 0L

    private val step = object : Runnable {
        override fun run() {
            val fraction = ((SystemClock.uptimeMillis() - startTime).toDouble() / totalMillis).coerceAtMost(1.0)
            // The marker jumps to a listed point picked by elapsed fraction: fraction 0.5 over 11
            // points gives index 5. AMap glides between points and turns the marker.
            overlay.position = points[(fraction * points.lastIndex).toInt()]
            if (fraction < 1) handler.postDelayed(this, 1000)
        }
    }

    fun setPoints(points: List<LatLng>) {
        this.points = points.toList()
        overlay.position = this.points.firstOrNull()
    }

    /** [duration] in seconds. */
    fun setTotalDuration(duration: Int) {
        totalMillis = duration * 1000L
    }

    fun startSmoothMove() {
        if (points.isEmpty()) return
        startTime = SystemClock.uptimeMillis()
        handler.removeCallbacks(step)
        handler.post(step)
    }

    fun stopMove() {
        handler.removeCallbacks(step)
    }

    fun removeMarker() {
        overlay.remove()
    }

    fun destroy() {
        stopMove()
    }
}
