/*
 * Binds each order to an item_order row by reading its inner order. The order type decides both
 * the title and which time is shown, the status maps to a short label, and the addresses and price
 * are copied in.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.model.OrderStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The user's current orders in the rows of the history list, labelled with the step they are at.
 */
class UnfinishedOrderAdapter(orderList: List<OrderModel>) : BaseQuickAdapter<OrderModel, BaseViewHolder>(R.layout.item_order, orderList) {

    override fun convert(helper: BaseViewHolder, item: OrderModel) {
        // An item without an inner order throws here.
        val order = item.order!!
        val intercity = order.bookType == OrderStatus.BOOK_INTERCITY
        // Intercity is tested first, so pretype only chooses between real-time and booked for
        // other orders; an intercity order shows pretime even when its pretype is 0.
        helper.setText(R.id.tv_order_title, if (intercity) "跨城订单" else if (order.pretype == 0) "实时订单" else "预约订单")
                .setText(R.id.tv_order_time, if (!intercity && order.pretype == 0) order.createTime else order.pretime)
                .setText(R.id.tv_state, when (order.status) {
                    // Any status not listed, such as CLOSED or FINISHED, leaves the label blank.
                    OrderStatus.WAITING -> "等待接单"
                    OrderStatus.ACCEPTED -> "司机已接单"
                    OrderStatus.ARRIVED -> "司机已到达"
                    OrderStatus.BOARDED, OrderStatus.IN_TRIP -> "行程中"
                    OrderStatus.ARRIVAL_CONFIRMED -> "已到达"
                    OrderStatus.TO_PAY, OrderStatus.INTERCITY_TO_PAY -> "待支付"
                    OrderStatus.TO_EVALUATE, OrderStatus.INTERCITY_TO_EVALUATE -> "待评价"
                    else -> ""
                })
                .setText(R.id.tv_address1, order.startLocation)
                .setText(R.id.tv_address2, order.endLocation)
                .setText(R.id.tv_price, order.wyPrice?.let { "￥$it" } ?: "")
                .setGone(R.id.tv_seat_count, intercity)
                .setText(R.id.tv_seat_count, order.passengerNum?.let { "${it}座" } ?: "")
    }
}
