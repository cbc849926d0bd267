/*
 * Function object that builds a new end-point marker descriptor from the ic_end_point drawable on
 * each call.
 */
package com.renranex.passenger.ui

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.renranex.passenger.R

object EndBitmapProvider : () -> BitmapDescriptor {
    override fun invoke(): BitmapDescriptor {

        return BitmapDescriptorFactory.fromResource(R.drawable.ic_end_point)
    }
}
