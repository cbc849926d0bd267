/*
 * Supplies the start-point marker icon, building a new BitmapDescriptor from the ic_start_point
 * drawable on each invocation.
 */
package com.renranex.passenger.ui

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.renranex.passenger.R

object StartBitmapProvider : () -> BitmapDescriptor {
    override fun invoke(): BitmapDescriptor =
        BitmapDescriptorFactory.fromResource(R.drawable.ic_start_point)
}
