/*
 * Offers fixed amounts in a MoneyOptionsAdapter and pays the checked one through the PayManager
 * call that matches the radio group. Both ways end in paid(), which sets RESULT_OK and finishes.
 * Alipay reports through the result map of its callback, and WeChat through the success hook of
 * the PayResult instance.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.PayManager
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.PayResult
import com.renranex.passenger.ui.adapter.MoneyOptionsAdapter
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.getUserId
import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * Recharges the balance by the checked amount through Alipay or WeChat (pay type 1, the amount in
 * place of an order id); RESULT_OK once paid.
 */
class RechargeActivity : AppCompatActivity(), ToolbarManager, PayManager {
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        initToolbar(this, "充值") { onBackPressed() }
        val moneyAdapter = MoneyOptionsAdapter(listOf("50元", "100元", "200元", "300元", "500元", "1000元"))
        moneyAdapter.bindToRecyclerView(rv_money)
        // Tapping a row makes its amount the checked one.
        moneyAdapter.setOnItemClickListener { _, _, position -> moneyAdapter.check(position) }
        btn_pay.setOnClickListener {
            // With no amount checked, the button does nothing.
            val money = moneyAdapter.getCheckedMoney() ?: return@setOnClickListener
            if (rg_pay_ways.checkedRadioButtonId == R.id.rb_alipay) {
                // The checked amount is passed both as the order id and as the price, with type 1.
                payByAli(this, getUserId(getSharedPreferences(this)), money, money, 1) {
                    // Only a resultStatus of "9000" counts as paid; any other status leaves this
                    // screen open.
                    if (it["resultStatus"] == "9000") paid()
                }
            } else {
                payByWechat(money, 1)
                // The hook is set on the shared PayResult instance after payByWechat has been
                // called.
                PayResult.getInstance().setOnSuccess { paid() }
            }
        }
    }

    private fun paid() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
