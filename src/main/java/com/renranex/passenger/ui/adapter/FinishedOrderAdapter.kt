/*
 * Binds past orders into item_order rows from each entry's nested order object, which must be
 * non-null or binding throws. Intercity orders get their own title, show pretime, a seat count and
 * their remark. For other orders the title and the displayed time depend on whether pretype marks
 * them real-time or reserved. All views are filled in one chained call on the holder.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.model.OrderStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FinishedOrderAdapter(orderList: List<OrderModel>) : BaseQuickAdapter<OrderModel, BaseViewHolder>(R.layout.item_order, orderList) {

    override fun convert(helper: BaseViewHolder, item: OrderModel) {
        val orderTitle: String
        // Other than intercity, pretype 0 is real-time and anything else is reserved.
        // A null pretype or order throws.
        orderTitle = if (item.order?.bookType == OrderStatus.BOOK_INTERCITY) {
            "跨城订单"
        } else {
            if (item.order?.pretype!! == 0) {
                "实时订单"
            } else {
                "预约订单"
            }
        }
        // The chained calls run in order, so the second setGone on tv_spe_require decides its
        // visibility: the remark shows only for an intercity order whose remark is not blank.
        helper.setText(R.id.tv_order_title, orderTitle)
                //判断是不是跨城订单
                .setText(R.id.tv_order_time, item.order!!.run {
                    // Real-time orders that are not intercity show createTime; intercity and
                    // reserved orders show pretime.
                    if (bookType == OrderStatus.BOOK_INTERCITY) {
                        pretime
                    } else {
                        // Like the title above, this throws when a non-intercity order has a null
                        // pretype.
                        if (pretype!! == 0) {
                            createTime
                        } else {
                            pretime
                        }
                    }
                })

                .setText(R.id.tv_state, when (item.order!!.status) {
                    // Ordinary and intercity variants of a status share one label; any status not
                    // listed leaves tv_state empty.
                    OrderStatus.FINISHED, OrderStatus.INTERCITY_FINISHED -> "已完成"
                    OrderStatus.TO_EVALUATE, OrderStatus.INTERCITY_TO_EVALUATE -> "待评价"
                    OrderStatus.TO_PAY, OrderStatus.INTERCITY_TO_PAY -> "待收款"
                    OrderStatus.CLOSED -> "已关闭"
                    else -> ""

                })
                //上车位置
                .setText(R.id.tv_address1, item.order!!.startLocation)
                //目的地
                .setText(R.id.tv_address2, item.order!!.endLocation)
                .setGone(R.id.tv_spe_require, !item.order!!.remark.isNullOrBlank())
                //特殊要求
                .setText(R.id.tv_spe_require, item.order!!.remark)
                //价格
                .setText(R.id.tv_price, if (item.order!!.bookType == OrderStatus.BOOK_INTERCITY) {
                    "￥${item.order!!.totalFee}"
                } else {

                    "￥${item.order!!.totalFee}"

                })
                //跨城订单显示乘客人数
                .setGone(R.id.tv_seat_count, item.order!!.bookType == OrderStatus.BOOK_INTERCITY)
                .setText(R.id.tv_seat_count, item.order!!.passengerNum?.toString()
                        ?: "")
                //仅跨城订单显示特殊要求
                .setGone(R.id.tv_spe_require, item.order?.bookType == OrderStatus.BOOK_INTERCITY && !item.order?.remark.isNullOrBlank())
                //特殊要求
                .setText(R.id.tv_spe_require, item.order!!.remark)

    }

}
