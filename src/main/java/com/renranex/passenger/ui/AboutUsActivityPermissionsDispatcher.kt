/*
 * Gates dialing on the call permission: it dials right away when the permission is held, and
 * otherwise asks the system and dials only if the forwarded result shows every permission granted.
 */
package com.renranex.passenger.ui

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal fun AboutUsActivity.callPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CALLPHONE)) {
        callPhone()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CALLPHONE, REQUEST_CALLPHONE)
    }
}

/**
 * Results with any other request code are ignored.
 */
internal fun AboutUsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALLPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                callPhone()
            }
        }
        else -> {
        }
    }
}
