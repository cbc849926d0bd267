/*
 * Moves a map and, each time the camera stops, reverse-geocodes the centre through
 * SelectOriginViewModel. The result is kept as poiInfo and its title is shown. Confirm returns the
 * last poiInfo; before any address has been found, confirm does nothing.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.renranex.passenger.PassengerApp
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.PoiInfo
import com.renranex.passenger.util.convert2LatLng
import com.renranex.passenger.util.convert2LatLonPoint
import com.renranex.passenger.util.convert2String
import com.renranex.passenger.viewmodel.SelectOriginViewModel
import kotlinx.android.synthetic.main.activity_select_origin.*
import org.jetbrains.anko.find

/**
 * Picks the start point under the map centre; returns it as "start_poi_info". The map opens on
 * the "point" extra ("lat,lng"), else on my location.
 */
class SelectOriginActivity : BaseActivity<SelectOriginViewModel>(), ToolbarManager {
    override val toolbar by lazy { find<Toolbar>(R.id.view_toolbar) }

    /**
     * The latest address under the map centre; it stays null until the first geocode reply.
     */
    private var poiInfo: PoiInfo? = null

    override fun getLayoutResID() = R.layout.activity_select_origin

    override fun initUI() {
        initToolbar(this, "选择上车点") { onBackPressed() }
        bindMap(R.id.map_view)
        enableCameraChangeListener(onCameraChangeFinish = { position ->
            val point = position.target.convert2LatLonPoint()
            viewModel.getAddressByPosition(point).observe(this, Observer {
                // A reply with no address keeps the previous poiInfo and text.
                val address = it?.regeocodeAddress ?: return@Observer
                val poi = address.pois?.firstOrNull()
                // The title is the first nearby POI's title, or else the formatted address. The
                // stored point is the camera target, not the POI's position.
                poiInfo = PoiInfo(address.province, address.city, address.district,
                    poi?.title ?: address.formatAddress, poi?.snippet, point.convert2String())
                tv_address.text = poiInfo!!.title
            })
        })
        btn_confirm.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("start_poi_info", poiInfo ?: return@setOnClickListener))
            finish()
        }
        // With no "point" extra and no PassengerApp.myLocation, initUI returns without moving the
        // map.
        moveToLatLng(intent.getStringExtra("point")?.convert2LatLng() ?: PassengerApp.myLocation ?: return)
    }
}
