package com.renranex.passenger.livedata

import androidx.lifecycle.LiveData
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository

/**
 * One page of the user's past orders, loaded again whenever it gets an active observer; null when
 * the load failed.
 */
class FinishedOrderData(private val pageNum: Int, private val pageSize: Int) : LiveData<List<OrderModel>>() {
    override fun onActive() {
        getNetRepository().queryFinishedOrders(pageNum, pageSize).enqueue(object : CommonCallback<List<OrderModel>> {
            override fun onSuccess(model: List<OrderModel>?) {
                value = model
            }

            override fun onFailure(code: String?, message: String?) {
                value = null
            }
        })
    }
}
