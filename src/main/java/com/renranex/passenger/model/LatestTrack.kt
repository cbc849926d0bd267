package com.renranex.passenger.model

/**
 * The driver's latest track point (BD-09 "lat,lng") and heading.
 */
class LatestTrack(val point: String?, val direction: Double?)
