package com.renranex.passenger.livedata

import androidx.lifecycle.LiveData
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository

/**
 * The user's current orders, loaded again whenever they get an active observer; null when the
 * load failed.
 */
class UnfinishedOrderData : LiveData<List<OrderModel>>() {
    override fun onActive() {
        getNetRepository().queryUnfinishedOrders().enqueue(object : CommonCallback<List<OrderModel>> {
            override fun onSuccess(model: List<OrderModel>?) {
                value = model
            }

            override fun onFailure(code: String?, message: String?) {
                value = null
            }
        })
    }
}
