/*
 * Asks a fragment-scoped OrderViewModel for page 1 of finished orders and shows them in a
 * FinishedOrderAdapter. A tap starts TripActivity with the tapped order's id.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renranex.passenger.R
import com.renranex.passenger.ui.adapter.FinishedOrderAdapter
import com.renranex.passenger.viewmodel.OrderViewModel
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * The history tab: the first page of the user's finished orders; a tapped one opens its trip.
 */
class FinishedOrderFragment : Fragment() {

    /**
     * Scoped to this fragment rather than the activity, so each fragment instance gets its own
     * view model.
     */
    private val viewModel: OrderViewModel by lazy {
        ViewModelProviders.of(this).get(OrderViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_unfinished_order, container, false)
    }

    /**
     * getFinishedOrder runs each time the view is created, and its observer is tied to the view's
     * lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orderListAdapter = FinishedOrderAdapter(arrayListOf())
        orderListAdapter.bindToRecyclerView(view.findViewById(R.id.rv_orders))
        // The id is read from the adapter's current data at the tapped position; a row with no
        // order passes a null "order_id".
        orderListAdapter.setOnItemClickListener { _, _, position ->
            requireActivity().startActivity<TripActivity>("order_id" to orderListAdapter.data[position].order?.id)
        }
        // A null list marks a failed load.
        viewModel.getFinishedOrder(1).observe(viewLifecycleOwner, Observer { orders ->
            if (orders != null) orderListAdapter.setNewData(orders) else requireActivity().toast(getString(R.string.net_error))
        })
    }
}
