/*
 * Binds intercity route offers into item_out_city_route rows showing driver, car, departure time,
 * endpoints, price per seat, remaining seats and distance from the passenger. The price, seat and
 * distance lines are built as spannable text so only the numbers carry colour or size. Each row's
 * root view is tagged with remainingNum.
 */
package com.renranex.passenger.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import com.amap.api.maps.AMapUtils
import com.renranex.passenger.PassengerApp
import com.renranex.passenger.R
import com.renranex.passenger.model.RoutesModel
import com.renranex.passenger.util.color
import com.renranex.passenger.util.convert2Gcj02LatLng
import com.renranex.passenger.util.setImageUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.append

class OutCityRoutesAdapter(val context: Context) : BaseQuickAdapter<RoutesModel, BaseViewHolder>(R.layout.item_out_city_route) {

    override fun convert(helper: BaseViewHolder, item: RoutesModel) {
        // Straight-line metres from the passenger to the route start, with the start converted to
        // GCJ-02 first; null while PassengerApp has no location.
        val distance = PassengerApp.myLocation?.let { AMapUtils.calculateLineDistance(item.startPoint.convert2Gcj02LatLng(), it) }
        helper.setImageUrl(R.id.iv_avata, item.driverAvatar)
                .setText(R.id.tv_name, item.driverName)
                .setText(R.id.tv_car, item.carBrand + " " + item.carColor)
                .setText(R.id.tv_seat_count, item.carNum)
                .setText(R.id.tv_order_time, item.goTime?.dropLast(3))
                .setText(R.id.tv_from, item.startLocation)
                .setText(R.id.tv_to, item.endLocation)
                .setText(R.id.tv_price, SpannableStringBuilder().apply {
                    append("￥")
                    // Only the amount is styled: 22 dp (the true flag means dip), accent colour
                    // and serif face, with two decimals in the default locale.
                    append(String.format("%.2f", item.singleMileagePrice), AbsoluteSizeSpan(22, true), ForegroundColorSpan(context.color(R.color.colorAccent)), TypefaceSpan("serif"))
                    append("元/座")
                })
                .setText(R.id.tv_seat_volume, SpannableStringBuilder().apply {
                    append("剩余")
                    append("${item.remainingNum}/${item.seatNum}", ForegroundColorSpan(Color.parseColor("#FF50C5FC")))
                    append("座")
                })
                .setText(R.id.tv_milestone, SpannableStringBuilder().apply {
                    append("出发点距您")
                    append(if (distance != null) {
                        // Converted from metres, so 1500 shows as 1.50; with no location the
                        // placeholder -.- is shown instead.
                        String.format("%.2f", distance / 1000)
                    } else "-.-", ForegroundColorSpan(context.color(R.color.colorAccent)))
                    append("公里")
                })
                .setTag(R.id.root, item.remainingNum)
    }

}
