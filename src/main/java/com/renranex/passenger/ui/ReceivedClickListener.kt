/*
 * Asks the passenger to confirm they have boarded. OK shows the request dialog and asks the view
 * model to set the order to BOARDED, and Cancel does nothing.
 */
package com.renranex.passenger.ui

import android.view.View
import com.renranex.passenger.model.OrderStatus
import org.jetbrains.anko.alert
import org.jetbrains.anko.cancelButton
import org.jetbrains.anko.okButton

/**
 * 点击已上车, 乘客手动确认点击事件
 */
class ReceivedClickListener(private val activity: TripActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.alert("确认您已上车?") {
            okButton {
                // The blocking dialog appears before the status update starts, so the passenger
                // cannot act while the request is running.
                activity.requestDialog.show()
                activity.viewModel.updateOrderStatus(activity.orderId, OrderStatus.BOARDED)
            }
            cancelButton { }
        }.show()
    }
}
