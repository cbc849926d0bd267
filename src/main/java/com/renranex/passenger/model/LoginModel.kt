package com.renranex.passenger.model

/**
 * The keys a login gives, sent with each later request.
 */
class LoginModel(val userId: String?, val secretKey: String?)
