package com.renranex.passenger.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An order with its driver; isChecked is the receipt list's selection.
 */
@Parcelize
class OrderModel(val order: Netsendsingle?, val user: User?, var isChecked: Boolean = false) : Parcelable {

    /**
     * The order. status and bookType: see OrderStatus; pretype 0 real-time, else booked for
     * pretime; points BD-09 "lat,lng"; remainingTime: seconds left of the current step's limit.
     */
    @Parcelize
    class Netsendsingle(
        val id: String?,
        val bookType: Int?,
        val status: Int?,
        val pretype: Int?,
        val pretime: String?,
        val createTime: String?,
        val startLocation: String?,
        val endLocation: String?,
        val startPoint: String?,
        val endPoint: String?,
        val remark: String?,
        val passengerNum: Int?,
        val wyPrice: String?,
        val totalFee: Double?,
        val reductionFee: Double?,
        val payFee: Double?,
        val couponId: String?,
        val remainingTime: Long?
    ) : Parcelable

    /**
     * The driver and the car.
     */
    @Parcelize
    class User(
        val ownername: String?,
        val ownerhead: String?,
        val ownerphone: String?,
        val carnum: String?,
        val carcolor: String?,
        val seable: String?
    ) : Parcelable
}
