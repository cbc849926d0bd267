/*
 * Shows an order a driver has accepted and waits for the passenger to pre-pay. The OrderModel from
 * the intent extra fills the driver and trip views. A countdown on the pay button closes the
 * screen when time runs out. Paying opens PayActivity (request 1) and the cancel menu item opens
 * CancelOrderActivity (request 0). A RESULT_OK from either one finishes this screen, and onDestroy
 * stops the countdown.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.util.color
import com.renranex.passenger.util.makeDial
import com.renranex.passenger.util.setImageUrl

import kotlinx.android.synthetic.main.activity_pay_info.*

import org.jetbrains.anko.append
import org.jetbrains.anko.buildSpanned
import org.jetbrains.anko.sendSMS
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class PayInfoActivity : AppCompatActivity(), ToolbarManager {
    /**
     * Lazy, so the view lookup runs only after setContentView in onCreate. An earlier lookup would
     * find no view.
     */
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    companion object {
        /**
         * The same key reads the incoming OrderModel and passes the inner order on to PayActivity.
         */
        const val ORDER_INFO = "order_info"
    }

    /**
     * Filled in by initView and sent to CancelOrderActivity when cancelling.
     */
    private var orderId: String? = null
    /**
     * Kept so that onDestroy can cancel it, which stops ticks from updating a destroyed screen.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_info)
        initToolbar(this, "司机已接单") {
            onBackPressed()
        }
        initView()
    }

    private fun initView() {
        val orderData = intent.getParcelableExtra<OrderModel>(ORDER_INFO)
        // The order and its remainingTime, in seconds, must be present; `!!` throws if either is
        // null.
        val endSecond = orderData.order?.remainingTime!!

        // Counts down the remaining payment time and closes the screen when it runs out; onDestroy
        // cancels it
        countDownTimer = object : CountDownTimer(endSecond * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division splits the time, so 125000 ms gives 125 s, shown as 2 minutes 5
                // seconds.
                btn_pay.text =
                    "预支付" + "（剩余${millisUntilFinished / 1000 / 60}分${millisUntilFinished / 1000 % 60}秒）"
            }

            override fun onFinish() {
                Toast.makeText(this@PayInfoActivity, "支付超时", Toast.LENGTH_SHORT).show()
                finish()
            }
        }.start()

        val user = orderData.user!!
        iv_avatar.setImageUrl(user.ownerhead, isCircle = true)
        tv_name.text = user.ownername
        tv_no.text = user.carnum
        tv_type.text = "${user.seable}  ${user.carcolor}"

        // A missing phone number is passed on as an empty string.
        btn_call_phone.setOnClickListener { makeDial(user.ownerphone ?: "") }
        btn_send_message.setOnClickListener { sendSMS(user.ownerphone ?: "") }

        btn_pay.setOnClickListener {
            startActivityForResult<PayActivity>(1, ORDER_INFO to orderData.order)
        }

        val order = orderData.order
        orderId = order?.id
        tv_time.text = order?.pretime
        tv_from.text = order?.startLocation
        tv_to.text = order?.endLocation
        tv_remark.text = order?.remark
        tv_price.text = buildSpanned {
            append("实付:", ForegroundColorSpan(Color.parseColor("#8c8c8c")), AbsoluteSizeSpan(12, true))
            append(order?.wyPrice!!, ForegroundColorSpan(color(R.color.colorAccent)), AbsoluteSizeSpan(20, true))
            append("元", ForegroundColorSpan(Color.parseColor("#8c8c8c")), AbsoluteSizeSpan(12, true))
        }
        tv_discount.text = "平台优惠-" + order.reductionFee + "元"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_cancel_order, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item falls through to the super call.
        return when (item?.itemId) {
            R.id.cancel_order -> {
                cancelOrder()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun cancelOrder() {
        startActivityForResult<CancelOrderActivity>(0, CancelOrderActivity.ORDER_ID to orderId)
    }

    /** A paid (request 1) or cancelled (request 0) order leaves nothing to pre-pay here. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so a successful payment and a successful cancellation
        // both close this screen.
        if (resultCode == Activity.RESULT_OK) finish()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
