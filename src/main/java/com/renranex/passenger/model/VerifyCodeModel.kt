package com.renranex.passenger.model

/**
 * Reply to a login code request: "00" sent, "050" over the day's limit.
 */
class VerifyCodeModel : CommonModel()
