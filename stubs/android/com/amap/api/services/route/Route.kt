// Stand-in for AMap route search's driving results.
package com.amap.api.services.route

import com.amap.api.services.core.LatLonPoint

/** [distance] in metres, [duration] in seconds. */
class DrivePath(val distance: Float, val duration: Long, val steps: List<DriveStep>)

class DriveStep(val polyline: List<LatLonPoint>)

class DriveRouteResult(val paths: List<DrivePath>)
