/*
 * Click listener that closes the ad dialog of the AdManager it was given, whatever view was
 * clicked.
 */
package com.renranex.passenger.ui

import android.view.View
import com.uuch.adlibrary.AdManager

class AdDialogDismissListener(private val adManager: AdManager) : View.OnClickListener {
    override fun onClick(view: View?) = adManager.dismissAdDialog()
}
