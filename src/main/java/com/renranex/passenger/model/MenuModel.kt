package com.renranex.passenger.model

/**
 * A service menu of a city: menuNum 1 ZTaxi, 2 KTaxi, 3 CTaxi, 4 intercity; isDisplay 0 shown.
 */
class MenuModel(val menuNum: Int, val menuName: String?, val isDisplay: Int)
