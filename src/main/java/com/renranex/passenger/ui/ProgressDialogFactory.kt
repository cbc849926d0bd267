/*
 * Builds the spinner dialog shown while the driver confirms the fare. Taps outside it are ignored,
 * and Back closes both the dialog and the trip screen.
 */
package com.renranex.passenger.ui

import android.app.ProgressDialog
import android.view.KeyEvent
import org.jetbrains.anko.progressDialog

/**
 * 进度对话框
 */
class ProgressDialogFactory(private val activity: TripActivity) : () -> ProgressDialog {
    override fun invoke(): ProgressDialog = activity.progressDialog("司机正在确认费用,请稍候...", null) {
        setProgressStyle(ProgressDialog.STYLE_SPINNER)
        setCanceledOnTouchOutside(false)
        // Because the listener always returns true, every key is consumed, and Back is the only
        // key that does anything.
        setOnKeyListener { dialog, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                activity.finish()
            }
            true
        }
    }
}
