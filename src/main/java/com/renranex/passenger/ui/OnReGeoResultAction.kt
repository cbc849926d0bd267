/*
 * Private action taking a PoiInfo; invoking it ignores the value.
 */
package com.renranex.passenger.ui

import com.renranex.passenger.model.PoiInfo

private object OnReGeoResultAction : (PoiInfo) -> Unit {
    override fun invoke(it: PoiInfo) {

    }
}
