/*
 * Gives AMap one info-window view, inflated on first use with no parent and returned by both
 * getInfoWindow and getInfoContents for every marker, so all markers share that instance.
 */
package com.renranex.passenger.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.renranex.passenger.R

class InfoWindowAdapter(private val context: Context) : AMap.InfoWindowAdapter {

    val view: View by lazy {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.info_window, null)
    }

    override fun getInfoContents(p0: Marker) = view

    override fun getInfoWindow(p0: Marker) = view

}
