package com.renranex.passenger.model

/**
 * An order's fee split: coupon and balance deductions, and what is left to pay.
 */
class UseFavorableModel(val couponFee: Float, val balanceFee: Float, val payFee: Float)
