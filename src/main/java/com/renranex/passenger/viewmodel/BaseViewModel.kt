/*
 * Turns on AMap's my-location layer once per view model and forwards each location fix into a
 * LiveData that callers observe.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import android.graphics.Color
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle
import com.renranex.passenger.R

open class BaseViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Non-null once the map has been styled, so it also marks that location tracking has already
     * started.
     */
    private var myLocationStyle: MyLocationStyle? = null
    private var myLocationData: MutableLiveData<Location>? = null

    fun startLocation(map: AMap): LiveData<Location> {
        if (myLocationData == null) {
            myLocationData = MutableLiveData()
        }
        val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_point)
        // Only the first call styles the map and registers the listener; later calls, even with a
        // different AMap, just return the existing LiveData.
        if (myLocationStyle == null) {
            val style = MyLocationStyle()
                .myLocationType(5)
                .interval(2000)
                .myLocationIcon(icon)
                .anchor(0.5f, 0.5f)
                .strokeWidth(0f)
                .radiusFillColor(Color.parseColor("#3370a19f"))
                .showMyLocation(true)
            myLocationStyle = style
            map.setMyLocationStyle(style)
            map.isMyLocationEnabled = true
            map.setOnMyLocationChangeListener {
                // The non-null assertion holds because the LiveData is created above before this
                // listener is registered.
                myLocationData!!.value = it
            }
        }
        return myLocationData!!
    }
}
