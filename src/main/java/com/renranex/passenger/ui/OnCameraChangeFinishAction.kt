/*
 * Private no-argument action object; invoking it has no effect.
 */
package com.renranex.passenger.ui

private object OnCameraChangeFinishAction : () -> Unit {
    override fun invoke() {

    }
}
