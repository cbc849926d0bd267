/*
 * Reacts to a new list of driving routes by taking the shortest one, storing its distance and
 * duration on TripActivity, drawing it, and framing the map around it once the bottom panel has
 * been laid out.
 */
package com.renranex.passenger.ui

import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.amap.api.services.route.DrivePath
import com.renranex.passenger.R

/**
 * 初始化UI观察者
 */
class InitUiObserver(private val activity: TripActivity) : Observer<List<DrivePath>> {
    override fun onChanged(list: List<DrivePath>?) {
        // The shortest path by distance wins; with a null or empty list the !! throws.
        val nearest = list?.minBy { it.distance }!!
        activity.distance = nearest.distance.toInt()
        activity.duration = nearest.duration.toInt()
        // post waits for layout, so measuredHeight holds the panel's real height rather than 0.
        activity.findViewById<LinearLayout>(R.id.bottom_view).post {
            val bottomMargin = (activity.findViewById<LinearLayout>(R.id.bottom_view)
                    .layoutParams as RelativeLayout.LayoutParams).bottomMargin
            // A 400 px panel with a 24 px margin gives 424 px of padding, which keeps the route
            // clear of the panel.
            val bottomPadding = activity.findViewById<LinearLayout>(R.id.bottom_view).measuredHeight + bottomMargin
            val latLngs = activity.addPolyLineOverlay(nearest)
            activity.moveToLatLngBounds(latLngs.toTypedArray(), bottomPadding)
        }
    }
}
