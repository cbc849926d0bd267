/*
 * Holds one BalanceModel handed in by the screen so observers of capitalData see it, with no
 * network work here.
 */
package com.renranex.passenger.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renranex.passenger.model.BalanceModel

class CapitalDetailsViewModel : ViewModel() {
    val capitalData by lazy { MutableLiveData<BalanceModel>() }

    fun setCapitalData(data: BalanceModel) {
        capitalData.value = data
    }
}
