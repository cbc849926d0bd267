// Stand-in for AMap location (a device): the fix from the system property amap.location, see PlaceData.fix.
package com.amap.api.location

import android.content.Context
import android.location.Location
import com.amap.api.services.core.PlaceData

class AMapLocation(provider: String) : Location(provider) {
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var address: String? = null
}

class AMapLocationClientOption

class AMapLocationClient(context: Context) {
    private var listener: AMapLocationListener? = null
    private var started = false

    fun setLocationOption(option: AMapLocationClientOption?) {
    }

    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    /** Delivers one fix to the listener on the main looper. */
    fun startLocation() {
        started = true
        PlaceData.post { if (started) listener?.onLocationChanged(PlaceData.fix()) }
    }

    fun stopLocation() {
        started = false
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }
}
