package com.renranex.passenger.livedata

import androidx.lifecycle.LiveData
import com.renranex.passenger.model.LatestTrack
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository
import kotlin.concurrent.timer

/**
 * The latest track point of the order's driver, asked for at once and then every 5 s until
 * cancelLoop; a failed query keeps the last point.
 */
class DriverTrackData(private val id: String) : LiveData<LatestTrack>() {

    private val looper = timer(period = 5000) {
        getNetRepository().queryLatestTrack(id).enqueue(object : CommonCallback<LatestTrack> {
            override fun onSuccess(model: LatestTrack?) {
                value = model
            }

            override fun onFailure(code: String?, message: String?) {
            }
        })
    }

    fun cancelLoop() {
        looper.cancel()
    }
}
