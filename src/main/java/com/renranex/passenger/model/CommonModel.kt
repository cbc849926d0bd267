package com.renranex.passenger.model

/**
 * The server's reply head: returnCode "00" is success, returnMsg says why not.
 */
open class CommonModel {
    var returnCode: String? = null
    var returnMsg: String? = null
}
