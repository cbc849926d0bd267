/*
 * Dials the user's ownerphone through the permission-checked call path on click; a null number
 * becomes an empty string.
 */
package com.renranex.passenger.ui

import android.view.View
import com.renranex.passenger.model.OrderModel

internal class TripActivityCallDriverClickListener(
    private val user: OrderModel.User,
    private val activity: TripActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.callPhoneWithPermissionCheck(user.ownerphone.orEmpty())
    }
}
