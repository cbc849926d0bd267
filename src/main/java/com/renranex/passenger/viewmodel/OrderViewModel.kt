/*
 * Keeps one finished-order and one unfinished-order data object per ViewModel, each built on first
 * request and returned unchanged afterwards.
 */
package com.renranex.passenger.viewmodel

import androidx.lifecycle.ViewModel
import com.renranex.passenger.livedata.FinishedOrderData
import com.renranex.passenger.livedata.UnfinishedOrderData

class OrderViewModel : ViewModel() {

    private var finishedOrderData: FinishedOrderData? = null
    private var unfinishedOrderData: UnfinishedOrderData? = null

    /**
     * The arguments only matter on the first call: getFinishedOrder(1) followed by
     * getFinishedOrder(2) returns the object built with page 1 and size 10 both times.
     */
    fun getFinishedOrder(pageNum: Int, pageSize: Int = 10): FinishedOrderData {
        if (finishedOrderData == null) {
            finishedOrderData = FinishedOrderData(pageNum, pageSize)
        }
        return finishedOrderData!!
    }

    fun getUnfinishedOrder(): UnfinishedOrderData {
        if (unfinishedOrderData == null) {
            unfinishedOrderData = UnfinishedOrderData()
        }
        return unfinishedOrderData!!
    }

}
