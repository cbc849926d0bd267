package com.renranex.passenger.model

/**
 * A running car near the user: its recent points (BD-09 "lat,lng" joined by "-") and heading.
 */
class AroundTaxiModel(val ownerId: String?, val carLoc: String?, val carLastDirection: Double?)
