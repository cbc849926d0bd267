package com.renranex.passenger.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.renranex.passenger.R
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.ui.adapter.UnfinishedOrderAdapter
import com.renranex.passenger.viewmodel.OrderViewModel
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class UnfinishedOrderFragment : Fragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes but is not shared with the
     * activity.
     */
    private val viewModel: OrderViewModel by lazy {
        ViewModelProviders.of(this).get(OrderViewModel::class.java)
    }

    /**
     * Built on first data delivery, after the view exists; view!! throws if this is first touched
     * before onViewCreated or after the view is destroyed.
     */
    private val orderListAdapter: UnfinishedOrderAdapter by lazy {
        UnfinishedOrderAdapter(arrayListOf<OrderModel>()).apply {
            bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv_orders))
            setOnItemClickListener { _, _, position ->
                requireActivity().startActivity<TripActivity>("order_id" to data[position].order?.id)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_unfinished_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        updateUnfinishedOrder()
    }

    /**
     * A null list marks a failed load and shows the network error; an empty list just shows no
     * orders.
     */
    private val unfinishedOrderObserver = Observer<List<OrderModel>> { orders ->
        if (orders != null) {
            orderListAdapter.setNewData(orders)
        } else {
            requireActivity().toast(getString(R.string.net_error))
        }
    }

    private fun updateUnfinishedOrder() {
        viewModel.getUnfinishedOrder().observe(this, unfinishedOrderObserver)
    }
}
