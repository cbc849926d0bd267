/*
 * Shows the amount due for an order passed in the intent and lets the user pay it. initUI requests
 * the account balance, and initView runs on either outcome to wire up the view model. The view
 * model's priceData drives the coupon and balance labels and the shown price. The usable-coupon
 * query applies an initial coupon through useCoupon, and changes to selectedCoupon are passed to
 * useCoupon too. The price field is shared state: updatePrice renders it, and the pay button reads
 * it to pick balance payment or the checked Alipay or WeChat flow from PayManager, each ending
 * with RESULT_OK and finish on success.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.app.ProgressDialog
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.renranex.passenger.R
import com.renranex.passenger.manager.PayManager
import com.renranex.passenger.model.BalanceModel
import com.renranex.passenger.model.CouponModel
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.model.PayResult
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.ui.widget.CouponPickerDialog
import com.renranex.passenger.util.color
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.getUserId
import com.renranex.passenger.util.myToast
import com.renranex.passenger.viewmodel.PayViewModel
import kotlinx.android.synthetic.main.activity_pay.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.append
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PayActivity : BaseActivity<PayViewModel>(), PayManager {

    /**
     * Amount still to pay. It starts from the order's payFee and is then replaced by each payFee
     * from priceData; zero or less sends the pay button down the balance path and hides the
     * pay-way choices.
     */
    var price = 0f
    /**
     * Built on first use. It cannot be cancelled by touch or back, so it stays up until the
     * balance payment callback dismisses it.
     */
    private val progress by lazy {
        ProgressDialog(this).apply {
            setMessage("调起支付中,请稍候...")
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }
    /**
     * Holds the latest result of the usable-coupon query; the priceData observer reads its size
     * for the label when no coupon discount is applied.
     */
    var usableCoupons = listOf<CouponModel>()
    override fun initUI() {
        btn_close.setOnClickListener {
            finish()
        }
        // A Retrofit instance is built here for this one request. Both callbacks call initView, so
        // the screen is set up even when the balance cannot be loaded.
        Retrofit.Builder()
                .baseUrl("https://api.rides.example/server/mobile/")
                .client(HttpFactory.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(WebService::class.java).getBalance()
                .enqueue(object : CommonCallback<BalanceModel> {
                    override fun onSuccess(response: BalanceModel?) {
                        initView(response)
                    }

                    override fun onFailure(code: String?, message: String?) {
                        myToast("网络错误，请稍候重试")
                        initView(null)
                    }
                })
        tv_balance.setOnClickListener {
            alert("当账户中有余额时，将优先使用余额进行支付").show()
        }
    }

    private fun initView(response: BalanceModel?) {
        val orderData =
                intent.getParcelableExtra<OrderModel.Netsendsingle>(ORDER_INFO)
        // Throws when the intent has no order or its payFee is null. updatePrice then shows this
        // amount before any coupon or balance is applied.
        price =
                orderData?.payFee?.toFloat()
                        ?: throw NullPointerException(); updatePrice()
        // Without the balance (its request failed) the label keeps its text.
        if (response != null) tv_balance.text = "（当前余额${response.balance}元）"
        // Each price update rewrites the labels. A couponFee of 0 or less shows either the
        // no-coupon text or the usable count; otherwise it shows the discount, e.g. 3.5 becomes
        // 3.50.
        viewModel.priceData.observe(this, Observer {
            val str = if (it.couponFee <=0 ){
                if(usableCoupons.isEmpty()) {
                    "无可用优惠券"
                }else{
                    "请选择优惠券（共${usableCoupons.size}张可用）"
                }
            } else {
                val couponFee = String.format("%.2f", it.couponFee)
                "已选择1张优惠券，抵扣${couponFee}元"
            }
            tv_coupon.text = str
            // Once any price arrives, this replaces the balance text set from the balance request.
            tv_balance.text = "（已使用余额${String.format("%.2f", it.balanceFee)}元）"
            price = it.payFee
            updatePrice()
        })
        viewModel.queryUsableCoupon(orderData?.id ?: throw NullPointerException())
                .observe(this, Observer {
                    usableCoupons = it
                    if (it.isEmpty()) {
                        tv_coupon.text = "无可用优惠券"
                        // With no usable coupon, "0" is sent as the coupon id, the same value used
                        // when selectedCoupon is null.
                        viewModel.useCoupon(orderData.id ?: throw NullPointerException(), "0")
                    } else {
                        // Preselect the order's coupon, otherwise apply the first usable one
                        if (orderData.couponId != "0") {
                            // If the order's coupon is not among the usable ones, the first usable
                            // coupon is applied instead.
                            val index = it.indexOfFirst { it.id == orderData.couponId }
                            if (index != -1) {
                                viewModel.selectCoupon(index)
                            } else {
                                viewModel.useCoupon(orderData.id ?: throw NullPointerException(), usableCoupons[0].id)
                            }
                        } else if (usableCoupons.isNotEmpty()) {
                            viewModel.useCoupon(orderData.id ?: throw NullPointerException(), usableCoupons[0].id )
                        } else {
                            viewModel.useCoupon(orderData.id ?: throw NullPointerException(), "0")
                        }
                        // The picker becomes clickable only after the query returns at least one
                        // usable coupon.
                        tv_coupon.setOnClickListener {
                            CouponPickerDialog().show(supportFragmentManager, "")
                        }
                    }
                })
        // A null selection means no coupon and is sent as "0".
        viewModel.selectedCoupon.observe(this, Observer {
            viewModel.useCoupon(orderData?.id ?: throw NullPointerException(), it?.id ?: "0")
        })
        btn_pay.setOnClickListener {
            // With nothing left to pay externally, the order is settled from the balance; a
            // callback value of 0 counts as success and any other value shows an error.
            if (price <= 0) {
                progress.show()
                payByBalance(orderData?.id ?: throw NullPointerException()) {
                    if (it == 0) {
                        progress.dismiss()
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        progress.dismiss()
                        myToast("系统错误")
                    }
                }
            } else {
                // If neither radio button is checked, the tap does nothing.
                when (rg_pay_ways.checkedRadioButtonId) {
                    R.id.rb_alipay -> {
                        payByAli(this, getUserId(getSharedPreferences(this)), orderData?.id
                                ?: throw NullPointerException(), String.format("%.2f", price), 0) {
                            // Only resultStatus "9000" counts as success; any other status leaves
                            // the screen open without a message.
                            if (it["resultStatus"] == "9000") {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                    R.id.rb_wechat -> {
                        payByWechat(orderData?.id ?: throw NullPointerException(), 0)
                        // The success listener is set on the object returned by
                        // PayResult.getInstance() after payByWechat is called, and the activity
                        // finishes when that listener fires.
                        PayResult.getInstance().setOnSuccess {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }
    }

    private fun updatePrice() {
        // Animates the pay-way row showing or hiding as the price crosses zero.
        TransitionManager.beginDelayedTransition(root)
        rg_pay_ways.visibility = if (price > 0) View.VISIBLE else View.GONE
        // For a price of 12.5, this renders 12.50 at 32dp in the accent colour between a prefix
        // and suffix at 12dp.
        tv_price.text = SpannableStringBuilder().apply {
            append("实付 ", AbsoluteSizeSpan(12, true))
            append(String.format("%.2f", price), AbsoluteSizeSpan(32, true), ForegroundColorSpan(color(R.color.colorAccent)))
            append(" 元", AbsoluteSizeSpan(12, true))
        }
    }

    override fun getLayoutResID() = R.layout.activity_pay

    companion object {
        /**
         * Intent extra key under which the caller passes the OrderModel.Netsendsingle to pay.
         */
        const val ORDER_INFO = "order_info"
    }
}
