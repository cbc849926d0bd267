package com.renranex.passenger.model

/**
 * Where the cars around are asked for (gcj-02).
 */
class AroundTaxiParams(var latitude: Double, var longitude: Double, var city: String)
