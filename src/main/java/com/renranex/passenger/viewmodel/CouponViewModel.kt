/*
 * Loads the coupon list and redeems activation codes, each through its own Retrofit client, and
 * publishes results into two lazily created LiveData fields that the screen observes.
 */
package com.renranex.passenger.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renranex.passenger.model.CouponModel
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.network.callback.CommonCallback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CouponViewModel : ViewModel() {
    /**
     * A null value means the last query failed, so observers must treat null as an error rather
     * than as an empty list.
     */
    val couponData by lazy { MutableLiveData<List<CouponModel>>() }

    // 0 = code activated, 1 = activation failed
    val activeResult by lazy { MutableLiveData<Int>() }

    /**
     * Builds a new Retrofit instance on every call. On failure couponData becomes null.
     */
    fun queryCoupons() {
        Retrofit.Builder()
            .baseUrl("https://api.ride-service.example/server/mobile/")
            .client(HttpFactory.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WebService::class.java)
            .queryCoupons()
            .enqueue(object : CommonCallback<List<CouponModel>> {
                override fun onSuccess(model: List<CouponModel>) {
                    couponData.value = model
                }

                override fun onFailure(code: String, message: String) {
                    couponData.value = null
                }
            })
    }

    /**
     * Sends the code to the server; the response body is ignored, and only success or failure
     * reaches activeResult.
     */
    fun activeCode(code: String) {
        Retrofit.Builder()
            .baseUrl("https://api.ride-service.example/server/mobile/")
            .client(HttpFactory.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WebService::class.java)
            .activeCode(code)
            .enqueue(object : CommonCallback<Any> {
                override fun onSuccess(model: Any) {
                    // LiveData notifies observers on every assignment, even of an equal value, so
                    // repeated activations each trigger a UI update.
                    activeResult.value = 0
                }

                // The callback's code parameter shadows the activation code here; both it and
                // message are dropped, so the screen can only show a generic failure.
                override fun onFailure(code: String, message: String) {
                    activeResult.value = 1
                }
            })
    }
}
