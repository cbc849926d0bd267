/*
 * A handler for the in-trip dialog that ignores the dialog it is given and does nothing.
 */
package com.renranex.passenger.ui

import android.content.DialogInterface

/**
 * 行程中取消对话框回调
 */
object TrippingDialogCancelHandler : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
    }
}
