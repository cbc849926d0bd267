package com.renranex.passenger.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A place on the map; point is gcj-02 "lat,lng".
 */
@Parcelize
class PoiInfo(
    val province: String?,
    val city: String,
    val district: String,
    var title: String?,
    var address: String?,
    val point: String
) : Parcelable
