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
     * Built in initView for each new view, bound to that view's list.
     */
    private lateinit var orderListAdapter: UnfinishedOrderAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_unfinished_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        orderListAdapter = UnfinishedOrderAdapter(arrayListOf<OrderModel>()).apply {
            bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv_orders))
            setOnItemClickListener { _, _, position ->
                requireActivity().startActivity<TripActivity>("order_id" to data[position].order?.id)
            }
        }
        updateUnfinishedOrder()
    }

    /**
     * A null list marks a failed load and shows the network error; an empty list just shows no
     * orders. It follows the view, so each new view gets the list.
     */
    private val unfinishedOrderObserver = Observer<List<OrderModel>> { orders ->
        if (orders != null) {
            orderListAdapter.setNewData(orders)
        } else {
            requireActivity().toast(getString(R.string.net_error))
        }
    }

    private fun updateUnfinishedOrder() {
        viewModel.getUnfinishedOrder().observe(viewLifecycleOwner, unfinishedOrderObserver)
    }
}
