/*
 * Shows the passenger's wallet balance from the server and links to the receipt, recharge, coupon
 * and fund-detail screens. onCreate sets the layout and toolbar, then initView wires the buttons
 * and calls getBalance. getBalance fills the balance text and the detail button from its callback.
 * Recharge is started for a result, and a RESULT_OK return makes onActivityResult call getBalance
 * again, so the shown balance refreshes after a top-up.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.BalanceModel
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.myToast
import org.jetbrains.anko.append
import org.jetbrains.anko.sp
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WalletActivity : AppCompatActivity(), ToolbarManager {

    /**
     * Lazy so the lookup runs on first use, which must come after setContentView or the view will
     * not be found.
     */
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        // Must follow setContentView because the toolbar property resolves against the inflated
        // layout.
        initToolbar(this, "我的钱包", true) { onBackPressed() }
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.btn_receipt).setOnClickListener { startActivity<ReceiptActivity>() }
        getBalance()
        // Request code 0 is not checked later; onActivityResult reacts only to the result code.
        findViewById<Button>(R.id.btn_recharge).setOnClickListener { startActivityForResult<RechargeActivity>(0) }
        findViewById<LinearLayout>(R.id.btn_coupon).setOnClickListener { startActivity<CouponActivity>() }
    }

    /**
     * Builds a new Retrofit instance and service on every call, sharing HttpFactory.client. The
     * detail button gets its listener only when a response arrives, so before the first one
     * tapping it does nothing.
     */
    private fun getBalance() {
        Retrofit.Builder()
            .baseUrl("https://api.ride.example/server/mobile/")
            .client(HttpFactory.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WebService::class.java)
            .getBalance()
            .enqueue(object : CommonCallback<BalanceModel> {
                // The balance text is left as it was; only the detail button changes, to show a
                // toast.
                override fun onFailure(code: String, message: String) {
                    findViewById<LinearLayout>(R.id.btn_detail).setOnClickListener { myToast(this@WalletActivity, "未获取到资金明细") }
                }

                override fun onSuccess(model: BalanceModel?) {
                    findViewById<TextView>(R.id.tv_balance).text = SpannableStringBuilder().apply {
                        append("￥", AbsoluteSizeSpan(sp(14)))
                        // Two decimals, e.g. a balance of 12.5 shows as "12.50" at 36sp between
                        // 14sp marks; a null model formats as the text "null".
                        append("%.2f".format(model?.balance), AbsoluteSizeSpan(sp(36)))
                        append("元", AbsoluteSizeSpan(sp(14)))
                    }
                    findViewById<LinearLayout>(R.id.btn_detail).setOnClickListener {
                        // Hands the whole fetched model to the detail screen under CAPITAL_DATA,
                        // so it needs no second request.
                        startActivity<CapitalDetailsActivity>(CapitalDetailsActivity.CAPITAL_DATA to model)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child returning RESULT_OK, not only recharge, triggers a refetch.
        if (resultCode == Activity.RESULT_OK) getBalance()
    }
}
