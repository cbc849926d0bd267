/*
 * Counts down the time left to pay, shown in the trip screen's subtitle. Whichever Timer schedules
 * this task calls run on its own thread; each call switches to the UI thread, shows the current
 * value of the shared payTime counter, lowers it by one and makes the subtitle open the payment
 * screen. The caller creates the counter and shares it with the task.
 */
package com.renranex.passenger.ui

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.renranex.passenger.R
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.util.color
import com.renranex.passenger.util.formatTime
import com.renranex.passenger.util.setOnClickListenerWithDelay
import org.jetbrains.anko.append
import org.jetbrains.anko.startActivityForResult
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * 按时付费, 弹出请在【限定时间】内支付费用倒计时回调的定时任务
 */
class CallbackTimerTask(private val activity: TripActivity,
                        private val payTime: Ref.LongRef,
                        private val model: OrderModel
) : TimerTask() {

    override fun run() {
        // The timer fires off the main thread, and views may only be touched on the main thread,
        // so all work, including the decrement, runs here.
        activity.runOnUiThread {
            val view = activity.findViewById<TextView>(R.id.tv_state_subtitle)
            view.text = SpannableStringBuilder().apply {
                append("请在")
                // Anko's append applies the given spans to this piece only, so just the remaining
                // time is drawn in the accent colour.
                append(payTime.element.formatTime(), ForegroundColorSpan(activity.color(R.color.colorAccent)))
                append("内")
                // The call-to-action gets four spans: underline, accent background, white text and
                // a size of 19, where true means the size is in dp.
                append(
                        "完成支付",
                        UnderlineSpan(),
                        BackgroundColorSpan(activity.color(R.color.colorAccent)),
                        ForegroundColorSpan(Color.WHITE),
                        AbsoluteSizeSpan(19, true)
                )
            }
            // The counter drops after it is drawn, so a starting value of 300 is shown as 300 and
            // the next tick shows 299.
            payTime.element--
            activity.findViewById<TextView>(R.id.tv_state_subtitle).setOnClickListenerWithDelay {
                // The result comes back to TripActivity tagged with request code 1, and the order
                // goes along under PayActivity.ORDER_INFO.
                activity.startActivityForResult<PayActivity>(1, PayActivity.ORDER_INFO to model.order)
            }
        }
    }
}
