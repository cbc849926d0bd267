/*
 * Gates openQRPage behind the CAMERA permission. It checks first and, if the permission is
 * missing, requests it with code 4. The scanner opens once the fragment forwards a result in which
 * every permission was granted.
 */
package com.renranex.passenger.ui

import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENQRPAGE = 4

private val PERMISSION_OPENQRPAGE = arrayOf("android.permission.CAMERA")

fun ZTaxiFragment.openQRPageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(getActivity(), *PERMISSION_OPENQRPAGE)) {
        openQRPage()
    } else {
        requestPermissions(PERMISSION_OPENQRPAGE, REQUEST_OPENQRPAGE)
    }
}

fun ZTaxiFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENQRPAGE -> {
            // A denial does nothing, with no rationale or retry.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openQRPage()
            }
        }
    }
}
