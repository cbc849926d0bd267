/*
 * Opens an SMS to the order user's ownerphone on click, with an empty recipient when that number
 * is null.
 */
package com.renranex.passenger.ui

import android.view.View
import com.renranex.passenger.model.OrderModel
import org.jetbrains.anko.sendSMS

internal class TripActivitySmsDriverClickListener(
    private val user: OrderModel.User,
    private val activity: TripActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.sendSMS(user.ownerphone.orEmpty())
    }
}
