package com.renranex.passenger.model

/**
 * Ads of an area: the dialog's ads and the splash ad (pop).
 */
class AdModel(val ads: List<Ad>?, val pop: Ad?) {
    class Ad(val image: String?, val url: String?)
}
