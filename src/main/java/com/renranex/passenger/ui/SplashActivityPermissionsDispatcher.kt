package com.renranex.passenger.ui

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_OPENNEWACTIVITY = 0

internal val PERMISSION_OPENNEWACTIVITY = arrayOf("android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION")

/**
 * Opens at once when location is granted; after an earlier denial the rationale dialog asks first.
 */
fun SplashActivity.openNewActivityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENNEWACTIVITY)) {
        openNewActivity()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENNEWACTIVITY)) {
        alertDialog(SplashActivityOpenNewActivityPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_OPENNEWACTIVITY, REQUEST_OPENNEWACTIVITY)
    }
}

fun SplashActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENNEWACTIVITY -> {
            // A denial leaves the splash open without the main screen.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openNewActivity()
            }
        }
    }
}
