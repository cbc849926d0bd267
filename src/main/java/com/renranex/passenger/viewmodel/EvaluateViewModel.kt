/*
 * Loads the rating labels and submits a trip rating; each call creates and returns a fresh
 * LiveData that is filled when its request completes.
 */
package com.renranex.passenger.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renranex.passenger.model.LabelModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository

class EvaluateViewModel : ViewModel() {

    /**
     * A null value signals a failed request, so the screen must handle it separately from an empty
     * label list.
     */
    fun getLabels(): LiveData<List<LabelModel>> {
        val liveData = MutableLiveData<List<LabelModel>>()
        getNetRepository(this)
            .getLabels()
            .enqueue(object : CommonCallback<List<LabelModel>> {
                override fun onSuccess(model: List<LabelModel>) {
                    liveData.value = model
                }

                override fun onFailure(code: String, message: String) {
                    liveData.value = null
                }
            })
        return liveData
    }

    /**
     * Results are 0 for success and 1 for failure, the same scheme as
     * CouponViewModel.activeResult; the server's code and message are dropped.
     */
    fun evaluate(id: String, starNum: Int, content: String, labelIds: String, labelTexts: String): LiveData<Int> {
        val liveData = MutableLiveData<Int>()
        getNetRepository(this)
            .evaluate(id, starNum, content, labelIds, labelTexts)
            .enqueue(object : CommonCallback<Any> {
                override fun onSuccess(model: Any) {
                    liveData.value = 0
                }

                override fun onFailure(code: String, message: String) {
                    liveData.value = 1
                }
            })
        return liveData
    }
}
