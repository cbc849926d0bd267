/*
 * Holds a phone number while the CALL_PHONE permission is pending, keeping only a weak reference
 * to the activity.
 */
package com.renranex.passenger.ui

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class TripActivityCallPhonePermissionRequest(target: TripActivity, private val num: String) : GrantableRequest {

    private val weakTarget: WeakReference<TripActivity> = WeakReference(target)

    override fun proceed() {
        // A cleared reference means the activity is gone, so the request is dropped.
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.callPhone(num)
    }
}
