/*
 * Lists the balance details of the CapitalDetailsViewModel shared with the host activity, keeping
 * only those that isOfKind accepts. Subclasses change only that filter, as RechargeFragment does
 * for listType 3.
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
import com.renranex.passenger.model.BalanceModel
import com.renranex.passenger.ui.adapter.CapitalDetailsAdapter
import com.renranex.passenger.viewmodel.CapitalDetailsViewModel

/**
 * The consumption tab of [CapitalDetailsActivity]: the details of the activity's capital data that
 * are not recharges.
 */
open class ConsumptionFragment : Fragment() {

    /** Whether [detail] belongs in this tab. */
    open fun isOfKind(detail: BalanceModel.Detail) = detail.listType != 3

    /**
     * Reuses the order list layout; its rv_orders list holds the details.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_unfinished_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detailsAdapter = CapitalDetailsAdapter()
        detailsAdapter.bindToRecyclerView(view.findViewById(R.id.rv_orders))
        // The view model is scoped to the activity, so every tab reads the same capitalData. Null
        // data or null details give the adapter null. Observing with viewLifecycleOwner removes
        // the observer when the view is destroyed, so a recreated view does not register twice.
        ViewModelProviders.of(requireActivity()).get(CapitalDetailsViewModel::class.java).capitalData
            .observe(viewLifecycleOwner, Observer { data -> detailsAdapter.setNewData(data?.details?.filter { isOfKind(it) }) })
    }
}
