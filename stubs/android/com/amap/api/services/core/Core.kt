// Stand-in for AMap search's core types: a point and a place.
package com.amap.api.services.core

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LatLonPoint(var latitude: Double, var longitude: Double) : Parcelable

@Parcelize
class PoiItem(
    val poiId: String,
    val latLonPoint: LatLonPoint,
    val title: String,
    val snippet: String,
    var cityCode: String? = null
) : Parcelable
