/*
 * Supplies trip screen data as LiveData: an order polled every five seconds, the result of a
 * status update, the driver's latest track and a drive route. getOrderById starts one polling
 * timer, which lives until onCleared cancels it. listenLatestTrack creates one DriverTrackData,
 * and stopGetLatestTrack stops its loop.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.model.LatLng
import com.renranex.passenger.livedata.DriveRouteData
import com.renranex.passenger.livedata.DriverTrackData
import com.renranex.passenger.model.LatestTrack
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository
import java.util.Timer
import kotlin.concurrent.timer

class TripViewModel(application: Application) : BaseViewModel(application) {
    private var trackData: LiveData<LatestTrack>? = null
    private var orderLooper: Timer? = null
    private val orderModel by lazy { MutableLiveData<OrderModel>() }
    private val orderStatusData by lazy { MutableLiveData<Int>() }
    val driveRouteData by lazy { DriveRouteData() }

    fun getOrderById(orderId: String): LiveData<OrderModel> {
        // Only the first call starts a timer, so later calls with a different orderId return the
        // same LiveData, which keeps polling the first id.
        if (orderLooper == null) {
            // The timer's initial delay defaults to zero, so the first query runs at once on a
            // background thread, then every 5000 ms.
            orderLooper = timer(period = 5000) {
                queryOrderById(orderId)
            }
        }
        return orderModel
    }
    private fun cancelOrderLooper() {
        orderLooper?.cancel()
    }
    private fun queryOrderById(orderId: String) {
        getNetRepository()
            .queryOrderById(orderId)
            .enqueue(object : CommonCallback<OrderModel> {
                override fun onSuccess(model: OrderModel) {
                    orderModel.value = model
                }

                override fun onFailure(code: String, message: String) {
                    // A failed query publishes null, so observers must handle a null order.
                    orderModel.value = null
                }
            })
    }

    override fun onCleared() {
        cancelOrderLooper()
        super.onCleared()
    }

    fun updateOrderStatus(id: String?, status: Int): LiveData<Int> {
        getNetRepository()
            .updateOrderStatus(id, status)
            .enqueue(object : CommonCallback<Float> {
                override fun onSuccess(model: Float?) {
                    // 0 means success and 1 means failure. Every call shares one LiveData, so
                    // observers of earlier calls also see later results.
                    orderStatusData.value = 0
                }
                override fun onFailure(code: String, message: String) {
                    orderStatusData.value = 1
                }
            })
        return orderStatusData
    }

    fun listenLatestTrack(id: String): LiveData<LatestTrack> {
        // As with the order timer, only the first id creates track data, and later ids get the
        // existing instance.
        if (trackData == null) {
            trackData = DriverTrackData(id)
        }
        return trackData!!
    }
    fun stopGetLatestTrack() {
        if (this.trackData != null) {
            (this.trackData as DriverTrackData).cancelLoop()
        }
    }

    fun queryDriveRoute(from: LatLng, to: LatLng) {
        driveRouteData.searchNearlyPoi(from, to)
    }

}
