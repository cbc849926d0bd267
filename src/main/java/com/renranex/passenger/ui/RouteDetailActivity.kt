/*
 * Fills the screen from the RoutesModel passed as "route_info" and offers 1 to remainingNum seats
 * in a spinner. Booking builds the start and end PoiInfo from the route's own cities, names and
 * points, with each point converted from BD-09 to a gcj-02 string. It then calls createOrder with
 * the route's goTime, the saved phone number, the intercity book type, the seat count and the
 * route's ownerId. orderData then either opens TripActivity for the new order and closes this
 * screen, or shows the value it got in a toast.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.OrderGeneratedModel
import com.renranex.passenger.model.OrderStatus
import com.renranex.passenger.model.PoiInfo
import com.renranex.passenger.model.RoutesModel
import com.renranex.passenger.util.convert2Gcj02LatLng
import com.renranex.passenger.util.convert2LatLonPoint
import com.renranex.passenger.util.convert2String
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.myToast
import com.renranex.passenger.util.setImageUrl
import com.renranex.passenger.viewmodel.CreateOrderViewModel
import kotlinx.android.synthetic.main.activity_route_detail.*
import org.jetbrains.anko.startActivity

/**
 * One intercity route (`route_info`): its driver, car, seats and price; books the chosen seats as
 * an intercity order (book type 5) to the route's driver, then follows the order on the trip screen.
 */
class RouteDetailActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    private val viewModel by lazy { ViewModelProviders.of(this).get(CreateOrderViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_detail)
        initToolbar(this, "行程详情") { onBackPressed() }
        // The !! throws if the "route_info" extra is missing.
        val route = intent.getParcelableExtra<RoutesModel>("route_info")!!
        iv_avatar.setImageUrl(route.driverAvatar, isCircle = true)
        tv_name.text = route.driverName
        tv_car.text = "${route.carBrand} ${route.carColor}  ${route.carNum}"
        // Shows goTime without its last three characters; a goTime shorter than three characters
        // gives an empty text.
        tv_time.text = route.goTime?.dropLast(3)
        tv_from.text = route.startLocation
        tv_to.text = route.endLocation
        tv_seat_volume.text = "剩余${route.remainingNum}/${route.seatNum}座"
        // %.2f gives two decimals; for example, 35.5 shows as "35.50".
        tv_price.text = String.format("￥%.2f元/座", route.singleMileagePrice)
        // One to the free seats can be booked.
        spi_seat.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            (1..(route.remainingNum ?: 0)).map { "${it}座" })
        // Any value other than an OrderGeneratedModel counts as a failure, and that value appears
        // in the toast.
        viewModel.orderData.observe(this, Observer {
            if (it is OrderGeneratedModel) {
                startActivity<TripActivity>("order_id" to it.id)
                finish()
            } else myToast("下单失败($it)")
        })
        btn_book.setOnClickListener {
            // The province is null and the district empty; the location name serves as both title
            // and snippet.
            val start = PoiInfo(null, route.startCity ?: "", "", route.startLocation, route.startLocation, route.startPoint.gcj02())
            // A missing endPoint throws here.
            val end = PoiInfo(null, route.endCity ?: "", "", route.endLocation, route.endLocation, route.endPoint!!.gcj02())
            // The seat count is the spinner position plus one, so position 2 books 3 seats. The
            // phone comes from "phone_num" in shared preferences and may be null.
            viewModel.createOrder(start, end, true, route.goTime, getSharedPreferences().getString("phone_num", null),
                null, null, OrderStatus.BOOK_INTERCITY, spi_seat.selectedItemPosition + 1, from_owner_id = route.ownerId)
        }
    }

    /** BD-09 "lat,lng" as the gcj-02 "lat,lng" that orders are made from. */
    private fun String.gcj02() = convert2Gcj02LatLng().convert2LatLonPoint().convert2String()
}
