package com.renranex.passenger.model

/**
 * An evaluation label.
 */
class LabelModel(val id: String?, val content: String?)
