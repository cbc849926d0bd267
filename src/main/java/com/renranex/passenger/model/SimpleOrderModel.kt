package com.renranex.passenger.model

/**
 * Reply to an order detail query: the order with both sides' evaluations.
 */
class SimpleOrderModel : CommonModel() {
    var netSendsingle: Info? = null

    /**
     * u-fields are the passenger's, the others the driver's; impressions are stars 1 to 5 (null:
     * not evaluated), labels are comma separated.
     */
    class Info(
        val uname: String?,
        val uheadUrl: String?,
        val userImpression: Int?,
        val userContent: String?,
        val userBq: String?,
        val name: String?,
        val headUrl: String?,
        val ownerImpression: Int?,
        val ownerContent: String?,
        val ownerBq: String?
    )
}
