/*
 * Asks the user to confirm arrival at the destination. On OK it shows the request dialog and sets
 * the order to ARRIVAL_CONFIRMED.
 */
package com.renranex.passenger.ui

import android.view.View
import com.renranex.passenger.model.OrderStatus
import org.jetbrains.anko.alert

internal class TripActivityShowTrippingClickListener(
    private val activity: TripActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.alert("确认到达目的地?") {
            positiveButton(android.R.string.ok) {
                activity.requestDialog.show()
                // The result goes to the activity's shared observer, scoped to its lifecycle.
                activity.viewModel.updateOrderStatus(activity.orderId, OrderStatus.ARRIVAL_CONFIRMED).observe(activity, activity.observer)
            }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }

}
