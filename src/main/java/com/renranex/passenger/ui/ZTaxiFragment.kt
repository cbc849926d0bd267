/*
 * Booking tab built on JTaxiFragment that adds a QR button. A tap goes through a camera permission
 * check, then the ZXing scanner. The scanned text is stored in fromOwnerId and shown in a toast.
 */
package com.renranex.passenger.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.zxing.integration.android.IntentIntegrator
import com.renranex.passenger.R
import com.renranex.passenger.model.OrderStatus
import com.renranex.passenger.util.myToast

/**
 * Top-level so the whole package can see it; onActivityResult uses it to ignore unrelated results.
 */
const val REQUEST_CODE_QR = 1001

/** Tab 1: 专车 (book type 2), with the QR entry that sends the order to a scanned driver. */
class ZTaxiFragment : JTaxiFragment(OrderStatus.BOOK_ZTAXI) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_qr).apply {
            visibility = View.VISIBLE
            // Goes through the permission wrapper, which opens the scanner at once only if the
            // camera is already granted.
            setOnClickListener { openQRPageWithPermissionCheck() }
        }
    }

    fun openQRPage() {
        IntentIntegrator.forSupportFragment(this).setRequestCode(REQUEST_CODE_QR).initiateScan()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the extension overload so a granted camera request then opens the scanner.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_QR) return
        // A cancelled scan or empty result returns early and keeps any earlier fromOwnerId.
        fromOwnerId = IntentIntegrator.parseActivityResult(resultCode, data)?.contents ?: return
        myToast("已扫描司机: $fromOwnerId")
    }
}
