/*
 * Exposes the device location as LiveData, taken once at construction from LocationManager's
 * requestLocation, so every observer of this ViewModel shares that one stream.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.amap.api.location.AMapLocation
import com.renranex.passenger.manager.LocationManager

class SecurityCenterViewModel(app: Application) : AndroidViewModel(app) {

    val location: LiveData<AMapLocation>

    init {
        val locationManager = LocationManager.get(getApplication())
        location = locationManager.requestLocation()
    }

}
