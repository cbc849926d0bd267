package com.renranex.passenger.model

/**
 * The order just created.
 */
class OrderGeneratedModel(val id: String?)
