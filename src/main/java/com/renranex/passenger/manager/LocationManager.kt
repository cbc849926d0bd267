/*
 * Keeps one AMap location client per process and uses it for single fixes, each handed to its
 * caller as LiveData.
 */
package com.renranex.passenger.manager

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

/**
 * 单次定位, 应用内共用一个定位客户端
 */
class LocationManager private constructor(app: Application) {
    companion object {
        private var instance: LocationManager? = null

        @Synchronized
        fun get(app: Application) = instance ?: LocationManager(app).also { instance = it }
    }

    private val client = AMapLocationClient(app)

    /** 单次定位: 第一个结果送入返回的 LiveData 后停止 */
    fun requestLocation(): LiveData<AMapLocation> {
        val data = MutableLiveData<AMapLocation>()
        client.setLocationOption(AMapLocationClientOption())
        // This replaces the listener from any earlier call, so an earlier LiveData still waiting
        // never gets a value. postValue lets the fix arrive from any thread.
        client.setLocationListener(AMapLocationListener {
            client.stopLocation()
            data.postValue(it)
        })
        client.startLocation()
        return data
    }
}
