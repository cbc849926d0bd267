/*
 * Lists orders for receipt selection, showing creation time, start, destination, amount and a
 * checkbox bound to isChecked.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.renranex.passenger.model.OrderModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.BigDecimal

class ReceiptListAdapter(val list:List<OrderModel>) : BaseQuickAdapter<OrderModel, BaseViewHolder>(R.layout.item_receipt,list) {
    override fun convert(helper: BaseViewHolder?, item: OrderModel?) {
        // Both the item and its order must be non-null or binding throws.
        val order = item?.order!!
        var money = BigDecimal(order.totalFee.toString()).toString()
        // A zero or negative fee is shown as 0.01, so a totalFee of 0 renders as 0.01元.
        if (money.toDouble() <= 0) {
            money = "0.01"
        }
        helper?.setText(R.id.tv_order_day,order.createTime)
        helper?.setText(R.id.tv_address1,order.startLocation)
        helper?.setText(R.id.tv_address2,order.endLocation)
        helper?.setText(R.id.tv_order_time,order.createTime)
        helper?.setText(R.id.tv_money, money + "元")
        helper?.setChecked(R.id.checkBox,item!!.isChecked)
    }
}
