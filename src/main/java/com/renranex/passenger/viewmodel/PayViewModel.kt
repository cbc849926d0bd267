/*
 * Drives the coupon flow at payment time. queryUsableCoupon loads the order's usable coupons into
 * couponData, selectCoupon picks one of them by position into selectedCoupon, and useCoupon sends
 * the chosen coupon to the server and publishes the returned price in priceData. These LiveData
 * fields are shared state, so selectCoupon relies on queryUsableCoupon having filled couponData
 * first. Each request builds its own Retrofit WebService with Gson conversion and the HttpFactory
 * client.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renranex.passenger.model.CouponModel
import com.renranex.passenger.model.UseFavorableModel
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.network.callback.CommonCallback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PayViewModel(application: Application) : BaseViewModel(application) {

    val couponData by lazy { MutableLiveData<List<CouponModel>>() }
    val selectedCoupon by lazy { MutableLiveData<CouponModel>() }
    val priceData: MutableLiveData<UseFavorableModel> by lazy { MutableLiveData<UseFavorableModel>() }

    fun setCouponData(list: List<CouponModel>?) {
        couponData.value = list
    }

    fun queryUsableCoupon(orderId: String): LiveData<List<CouponModel>> {
        val service: WebService = Retrofit.Builder()
                .baseUrl("https://api.service.example/server/mobile/")
                .client(HttpFactory.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebService::class.java)
        service.queryUsableCoupons(orderId).enqueue(object : CommonCallback<List<CouponModel>> {
            override fun onSuccess(model: List<CouponModel>) {
                setCouponData(model)
            }

            override fun onFailure(code: String, message: String) {
            }
        })
        // Returns the shared couponData, so repeated queries update the same observable instead of
        // creating new ones.
        return couponData
    }

    fun selectCoupon(position: Int) {
        // -1 clears the selection. Any other position indexes the last loaded list, so position 2
        // with three coupons selects the third. With no list loaded, the value becomes null.
        if (position == -1) {
            selectedCoupon.value = null
        } else {
            selectedCoupon.value = couponData.value?.get(position)
        }
    }

    fun useCoupon(orderId: String, couponId: String) {
        val service: WebService = Retrofit.Builder()
                .baseUrl("https://api.service.example/server/mobile/")
                .client(HttpFactory.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebService::class.java)
        service.notifyCoupon(orderId, couponId).enqueue(object : CommonCallback<UseFavorableModel> {
            override fun onSuccess(model: UseFavorableModel) {
                priceData.value = model
            }

            override fun onFailure(code: String, message: String) {
            }
        })
    }
}
