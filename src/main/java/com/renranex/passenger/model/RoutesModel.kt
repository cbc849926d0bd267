package com.renranex.passenger.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An intercity route: driver and car, start (BD-09 "lat,lng") and goTime ("yyyy-MM-dd HH:mm:ss"),
 * seat price and seats; distance is metres from the user, filled in by the app.
 */
@Parcelize
class RoutesModel(
    val id: String?,
    val driverName: String?,
    val driverAvatar: String?,
    val carBrand: String?,
    val carColor: String?,
    val carNum: String?,
    val startLocation: String?,
    val endLocation: String?,
    val startPoint: String,
    val goTime: String?,
    val singleMileagePrice: Double?,
    val seatNum: Int?,
    val remainingNum: Int?,
    val startCity: String?,
    val endCity: String?,
    val endPoint: String?,
    val ownerId: String?,
    var distance: Float?
) : Parcelable
