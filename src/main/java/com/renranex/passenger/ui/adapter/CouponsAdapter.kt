/*
 * Binds coupon records into item_coupon rows, each showing a ride-type label with the title, a
 * rule line, a headline amount and a validity range. A couponType of 1 renders as a discount (the
 * stored value times ten, then 折), and any other type renders as a spend-threshold reduction. The
 * two formatters and the calendar are created once per adapter and reused for every bound row.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.renranex.passenger.model.CouponModel
import com.renranex.passenger.model.OrderStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CouponsAdapter : BaseQuickAdapter<CouponModel, BaseViewHolder>(R.layout.item_coupon) {

    /**
     * Parses getTime as received; a value that does not fit this pattern makes parse throw and the
     * row shows an empty range.
     */
    private val sdf1 by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
    private val sdf2 by lazy { SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()) }
    /**
     * Shared by all rows, but each bind sets its time before adding days, so earlier rows leave
     * nothing behind.
     */
    private val calendar by lazy { Calendar.getInstance() }

    override fun convert(helper: BaseViewHolder, item: CouponModel) {
        helper.setText(R.id.tv_order_day, item.bookType.let { bookType ->
            when (bookType) {
                OrderStatus.BOOK_ZTAXI -> "专车"
                OrderStatus.BOOK_KTAXI -> "快车"
                OrderStatus.BOOK_CTAXI -> "出租"
                OrderStatus.BOOK_INTERCITY -> "城际"
                else -> "不限"
            }
        } + " " + item.couponTitle)

        helper.setText(R.id.tv_rule, item.couponType.let { type ->
            StringBuilder().apply {
                if (type == 1) {
                    // With couponMoney 0.5 this appends 5.0, so the rule reads 5.0折优惠券，最高减
                    // followed by maxMoney and 元.
                    append(item.couponMoney.toFloat() * 10)
                    append("折优惠券，最高减")
                    append(item.maxMoney)
                    append('元')
                } else {
                    append('满')
                    append(item.fullMoney)
                    append("元")
                    append("减")
                    append(item.couponMoney)
                    append("元")
                    append("券")
                }
            }.toString()
        })
        helper.setText(R.id.tv_money, item.couponType.let { type ->
            StringBuilder().apply {
                if (type == 1) {
                    append(item.couponMoney.toFloat() * 10)
                    append('折')
                } else {
                    append(item.couponMoney)
                    append('元')
                }
            }.toString()
        })

        val effective = item.effective
        var validity = "不限"
        // -1 表示不限期限，否则从领取时间起按天数计算有效期
        if (effective == null || effective != -1) {
            // Cleared before parsing so any failure below, including a null effective hitting the
            // non-null assertion, leaves an empty range rather than 不限.
            validity = ""
            try {
                val date = sdf1.parse(item.getTime)
                val start = sdf2.format(date)
                // start is formatted before the calendar moves, so it keeps the receipt day; an
                // effective of 7 on the 1st of a month ends on the 8th.
                val end = sdf2.apply {
                    calendar.time = date
                    calendar.add(Calendar.DAY_OF_MONTH, item.effective!!)
                }.format(calendar.time)
                validity = "$start ~ $end"
            } catch (e: Exception) {
            }
        }
        helper.setText(R.id.tv_validity, "使用期限：${validity}")
    }

}
