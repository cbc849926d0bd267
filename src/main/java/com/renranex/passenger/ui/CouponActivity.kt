/*
 * Binds CouponViewModel's couponData to the list and its activeResult to a toast, then queries the
 * coupons once on create. A result of 0 from activeCode counts as success and runs queryCoupons
 * again, which refreshes the list through the same couponData observer.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.ui.adapter.CouponsAdapter
import com.renranex.passenger.util.myToast
import com.renranex.passenger.viewmodel.CouponViewModel
import kotlinx.android.synthetic.main.activity_coupon.*

/**
 * The user's coupons, and a coupon code to activate; the list loads again after an activation.
 */
class CouponActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    private val viewModel by lazy { ViewModelProviders.of(this).get(CouponViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        initToolbar(this, "优惠券") { onBackPressed() }
        val couponsAdapter = CouponsAdapter()
        couponsAdapter.bindToRecyclerView(rv_coupons)
        // A null list marks a failed query; it shows the network error and keeps the current rows.
        viewModel.couponData.observe(this, Observer { if (it != null) couponsAdapter.setNewData(it) else myToast(getString(R.string.net_error)) })
        viewModel.activeResult.observe(this, Observer {
            // Any value other than 0, null included, shows the invalid-code toast.
            if (it == 0) {
                myToast("兑换成功")
                viewModel.queryCoupons()
            } else myToast("兑换码无效")
        })
        // The code is trimmed; an empty code is still sent.
        btn_active.setOnClickListener { viewModel.activeCode(et_code.text.toString().trim()) }
        viewModel.queryCoupons()
    }
}
