/*
 * Fetches one order's details and exposes only its netSendsingle part, using a plain Retrofit
 * callback and checking the body's returnCode itself.
 */
package com.renranex.passenger.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renranex.passenger.model.SimpleOrderModel
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class EvaluatedViewModel : ViewModel() {
    /**
     * Each call builds a new Retrofit client and LiveData, which stays unset until the request
     * ends.
     */
    fun queryOrderDetail(id: String): LiveData<SimpleOrderModel.Info?> {
        val liveData = MutableLiveData<SimpleOrderModel.Info?>()
        Retrofit.Builder()
            .baseUrl("https://api.ride-service.example/server/mobile/")
            .client(HttpFactory.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WebService::class.java)
            .queryOrderDetail(id)
            .enqueue(object : Callback<SimpleOrderModel> {
                override fun onResponse(
                    call: Call<SimpleOrderModel>,
                    response: Response<SimpleOrderModel>
                ) {
                    // Retrofit gives a null body for non-2xx responses, which makes
                    // result?.returnCode null and falls into the else branch.
                    val result = response.body()
                    // Only the "00" return code publishes the order info; any other code yields
                    // null.
                    when(result?.returnCode) {
                        "00" -> {
                            liveData.value = result.netSendsingle
                        }
                        else -> {
                            liveData.value = null
                        }
                    }
                }

                // Transport errors also yield null, so observers cannot tell them apart from a
                // rejected request.
                override fun onFailure(call: Call<SimpleOrderModel>, t: Throwable) {
                    liveData.value = null
                }
            })
        return liveData
    }
}
