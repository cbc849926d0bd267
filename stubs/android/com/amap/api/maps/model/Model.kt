// Stand-in for the AMap map model: coordinates, camera, markers, lines and styles; no rendering.
package com.amap.api.maps.model

import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import com.amap.api.maps.model.animation.Animation
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LatLng(val latitude: Double, val longitude: Double) : Parcelable

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points.add(point) }

        fun build() = LatLngBounds(LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class BitmapDescriptor(val resourceId: Int) {
    /**
     * This is empty in the stub, while AMap frees the descriptor's bitmap.
     */
    fun recycle() {
    }
}

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}

abstract class BasePointOverlay {
    var position: LatLng? = null
    var rotateAngle = 0f

    abstract fun remove()
}

class Marker(private val owner: MutableList<Marker>, options: MarkerOptions) : BasePointOverlay() {
    private var animation: Animation? = null
    val icon = options.icon
    var isInfoWindowShown = false
        private set

    init {
        position = options.position
    }

    override fun remove() {
        owner.remove(this)
    }

    fun showInfoWindow() {
        isInfoWindowShown = true
    }

    fun hideInfoWindow() {
        isInfoWindowShown = false
    }

    fun setAnimation(animation: Animation) {
        this.animation = animation
    }

    /** Tells the animation's listener of its start, and of its end after its duration, on the main looper. */
    fun startAnimation(): Boolean {
        val anim = animation ?: return false
        val handler = Handler(Looper.getMainLooper())
        handler.post { anim.animationListener?.onAnimationStart() }
        // Only the listener is told, while in AMap the marker's look changes over the animation's
        // duration.
        handler.postDelayed({ anim.animationListener?.onAnimationEnd() }, anim.durationMillis)
        return true
    }
}

class MarkerOptions {
    var icon: BitmapDescriptor? = null
        private set
    var position: LatLng? = null
        private set

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun position(position: LatLng?) = apply { this.position = position }
    /**
     * anchor, zIndex, infoWindowEnable and draggable return the options unchanged, so none of them
     * reaches the marker as in AMap.
     */
    fun anchor(u: Float, v: Float) = this
    fun zIndex(zIndex: Float) = this
    fun infoWindowEnable(enabled: Boolean) = this
    fun draggable(draggable: Boolean) = this
}

class Polyline(private val owner: MutableList<Polyline>, val points: List<LatLng>) {
    fun remove() {
        owner.remove(this)
    }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()

    fun add(vararg points: LatLng) = apply { this.points.addAll(points) }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun width(width: Float) = this
    fun color(color: Int) = this
}

class MyLocationStyle {
    fun myLocationType(type: Int) = this
    fun interval(interval: Long) = this
    fun myLocationIcon(icon: BitmapDescriptor) = this
    fun anchor(u: Float, v: Float) = this
    fun strokeWidth(width: Float) = this
    fun radiusFillColor(color: Int) = this
    fun showMyLocation(show: Boolean) = this
}

class CustomMapStyleOptions {
    var styleDataPath: String? = null
}
