package com.renranex.passenger.model

/**
 * A coupon. couponType 1 is a discount (couponMoney 0.5 = 50%, at most maxMoney), else fullMoney
 * minus couponMoney; effective is days from getTime ("yyyy-MM-dd HH:mm:ss"), -1 unlimited.
 */
class CouponModel(
    val id: String,
    val bookType: Int?,
    val couponTitle: String?,
    val couponType: Int?,
    val couponMoney: String,
    val maxMoney: String?,
    val fullMoney: String?,
    val effective: Int?,
    val getTime: String?
)
