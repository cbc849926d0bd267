/*
 * Apart from the two datum conversions, the helpers only parse, format or copy values between the
 * map's LatLng and the search library's LatLonPoint, so coordinates keep their values.
 */
package com.renranex.passenger.util

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/*
 * Points travel as "lat,lng" strings. The map and its searches use GCJ-02; the server keeps BD-09.
 */

private const val X_PI = Math.PI * 3000.0 / 180.0

/**
 * Needs at least two comma parts, else the destructuring throws; extra parts are ignored, and
 * spaces around each number are trimmed.
 */
private fun String.split2(): Pair<Double, Double> {
    val (lat, lng) = split(",")
    return lat.trim().toDouble() to lng.trim().toDouble()
}

fun String.convert2LatLng(): LatLng {
    val (lat, lng) = split2()
    return LatLng(lat, lng)
}

fun String.convert2LatLonPoint(): LatLonPoint {
    val (lat, lng) = split2()
    return LatLonPoint(lat, lng)
}

fun LatLonPoint.convert2LatLng() = LatLng(latitude, longitude)

fun LatLonPoint.convert2String() = "$latitude,$longitude"

fun LatLng.convert2LatLonPoint() = LatLonPoint(latitude, longitude)

/** BD-09 "lat,lng" 转 GCJ-02 */
fun String.convert2Gcj02LatLng(): LatLng {
    val (lat, lng) = split2()
    val x = lng - 0.0065
    val y = lat - 0.006
    val z = sqrt(x * x + y * y) - 0.00002 * sin(y * X_PI)
    val theta = atan2(y, x) - 0.000003 * cos(x * X_PI)
    // y carries latitude and x longitude, so the sine term becomes the latitude. toBD09 undoes
    // these steps in reverse order with opposite signs, so the two conversions are near inverses.
    return LatLng(z * sin(theta), z * cos(theta))
}

/** GCJ-02 "lat,lng" 转 BD-09 "lat,lng" */
fun String.toBD09(): String {
    val (lat, lng) = split2()
    val z = sqrt(lng * lng + lat * lat) + 0.00002 * sin(lat * X_PI)
    val theta = atan2(lat, lng) + 0.000003 * cos(lng * X_PI)
    return "${z * sin(theta) + 0.006},${z * cos(theta) + 0.0065}"
}
