/*
 * Gates TripActivity phone calls behind the CALL_PHONE permission. If it is already held, the
 * number is dialed at once. Otherwise the number is parked in a pending request and dialed only if
 * the later result grants it.
 */
@file:JvmName("TripActivityPermissionsDispatcher")

package com.renranex.passenger.ui

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_CALLPHONE = 3

internal val PERMISSION_CALLPHONE = arrayOf("android.permission.CALL_PHONE")

private var PENDING_CALLPHONE: GrantableRequest? = null

fun TripActivity.callPhoneWithPermissionCheck(num: String) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CALLPHONE)) {
        callPhone(num)
    } else {
        PENDING_CALLPHONE = TripActivityCallPhonePermissionRequest(this, num)
        ActivityCompat.requestPermissions(this, PERMISSION_CALLPHONE, REQUEST_CALLPHONE)
    }
}

fun TripActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_CALLPHONE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            PENDING_CALLPHONE?.grant()
        }
        // Cleared on denial too, so a stale number isn't dialed later.
        PENDING_CALLPHONE = null
    }
}
