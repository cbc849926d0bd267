package com.renranex.passenger.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The wallet: balance and its details.
 */
@Parcelize
class BalanceModel(val balance: Double?, val details: List<Detail>?) : Parcelable {

    /**
     * listType 0 fare, 3 recharge, 4 withdrawal; incomeType 1 is money out.
     */
    @Parcelize
    class Detail(
        val listType: Int?,
        val incomeType: Int?,
        val money: Double?,
        val createTime: String?,
        val source: String?
    ) : Parcelable
}
