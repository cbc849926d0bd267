package com.renranex.passenger.model

/**
 * A price estimate in yuan.
 */
class PriceModel(val wyPrice: Double?)
