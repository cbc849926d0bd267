/*
 * Submits a ride order built from two PoiInfo endpoints and booking options, and reports the
 * outcome through one LiveData that carries either the created order or the failure code.
 */
package com.renranex.passenger.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renranex.passenger.model.OrderGeneratedModel
import com.renranex.passenger.model.PoiInfo
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository
import com.renranex.passenger.util.toBD09

class CreateOrderViewModel : ViewModel() {
    // Holds the generated order on success, or the error code on failure
    val orderData by lazy { MutableLiveData<Any>() }

    /**
     * Argument names differ from the request fields: carType goes to subType, carMode to carType
     * and num to ph, so check the mapping below before renaming anything.
     */
    fun createOrder(start: PoiInfo, end: PoiInfo,
                    isBooking: Boolean, bookingTime: String?,
                    phone: String?, proxyName: String?, proxyPhone: String?,
                    useType: Int, num: Int? = null, carType: Int? = null, carMode: Int? = null,
                    remark: String? = null, thank_fee: String? = null, from_owner_id: String? = null) {
        // Both points go through toBD09 before sending, while city, district and title are sent as
        // given; isBooking becomes "1" or "0" for yuYue.
        getNetRepository(this)
            .createOrder(
                startCity = start.city,
                startArea = start.district,
                endCity = end.city,
                endArea = end.district,
                startTitle = start.title,
                startPoint = start.point.toBD09(),
                endTitle = end.title,
                endPoint = end.point.toBD09(),
                phone = phone,
                name = proxyName,
                proxyPhone = proxyPhone,
                yuYue = if (isBooking) "1" else "0",
                yuYueTime = bookingTime,
                useType = useType,
                subType = carType,
                ph = num,
                remark = remark,
                carType = carMode,
                thank_fee = thank_fee,
                from_owner_id = from_owner_id
            )
            .enqueue(object : CommonCallback<OrderGeneratedModel> {
                override fun onSuccess(model: OrderGeneratedModel) {
                    orderData.value = model
                }

                override fun onFailure(code: String, message: String) {
                    orderData.value = code
                }
            })
    }
}
