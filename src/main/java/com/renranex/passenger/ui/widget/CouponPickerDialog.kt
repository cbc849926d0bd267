/*
 * Builds an AlertDialog around a plain RecyclerView whose rows come from the PayViewModel of the
 * hosting activity, so a choice made here lands in the model instance the activity holds.
 */
package com.renranex.passenger.ui.widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renranex.passenger.ui.adapter.CouponsAdapter
import com.renranex.passenger.viewmodel.PayViewModel

/**
 * Lists the usable coupons of the activity's [PayViewModel]; a tap selects one, the negative
 * button clears the selection.
 */
class CouponPickerDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoped to the activity, so the dialog and the activity share one model instance.
        val viewModel = ViewModelProviders.of(requireActivity()).get(PayViewModel::class.java)
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }
        CouponsAdapter().apply {
            bindToRecyclerView(list)
            // A snapshot of couponData at creation; later changes are not shown until the dialog
            // is built again.
            setNewData(viewModel.couponData.value)
            setOnItemClickListener { _, _, position ->
                viewModel.selectCoupon(position)
                dismiss()
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("选择优惠券")
            .setView(list)
            .setNegativeButton("不使用优惠券") { _, _ -> viewModel.selectCoupon(-1) }
            .create()
    }
}
