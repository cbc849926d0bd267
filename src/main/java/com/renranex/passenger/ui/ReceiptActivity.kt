/*
 * Loads page 1 of finished orders from an activity-scoped OrderViewModel into a
 * ReceiptListAdapter, where a tap flips the row's isChecked flag.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.ui.adapter.ReceiptListAdapter
import com.renranex.passenger.viewmodel.OrderViewModel
import kotlinx.android.synthetic.main.activity_receipt.*

/**
 * The user's finished orders to ask a receipt for; a tap checks or unchecks a row.
 */
class ReceiptActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt)
        initToolbar(this, "开具发票") { onBackPressed() }
        val receiptAdapter = ReceiptListAdapter(arrayListOf())
        receiptAdapter.bindToRecyclerView(rv_orders)
        // The flag is kept on the item itself, so only that row needs redrawing, through
        // notifyItemChanged.
        receiptAdapter.setOnItemClickListener { _, _, position ->
            val item = receiptAdapter.data[position]
            item.isChecked = !item.isChecked
            receiptAdapter.notifyItemChanged(position)
        }
        // A null list goes straight to setNewData, and no error is shown.
        ViewModelProviders.of(this).get(OrderViewModel::class.java).getFinishedOrder(1)
            .observe(this, Observer { receiptAdapter.setNewData(it) })
    }
}
