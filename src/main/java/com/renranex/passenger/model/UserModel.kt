package com.renranex.passenger.model

/**
 * The user: name and avatar, and the real-name auth's name (UNAME) and id card number (UDCARDNO).
 */
data class UserModel(
    val name: String?,
    val headImgUrl: String?,
    val UNAME: String?,
    val UDCARDNO: String?
)
