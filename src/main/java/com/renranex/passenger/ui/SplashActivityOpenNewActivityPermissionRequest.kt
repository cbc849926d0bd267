/*
 * Holds a pending location-permission request for SplashActivity through a weak reference, so the
 * request does not keep a destroyed activity alive.
 */
package com.renranex.passenger.ui

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class SplashActivityOpenNewActivityPermissionRequest(target: SplashActivity) : PermissionRequest {
    private val weakTarget: WeakReference<SplashActivity> = WeakReference(target)
    override fun proceed() {
        // If the activity has already been collected, proceed does nothing.
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_OPENNEWACTIVITY, REQUEST_OPENNEWACTIVITY)
    }

    override fun cancel() {

    }

}
