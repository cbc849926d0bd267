/*
 * Forwards each observed service phone value, null included, to PassengerApp.setServicePhone
 * unchanged.
 */
package com.renranex.passenger.ui

import androidx.lifecycle.Observer
import com.renranex.passenger.PassengerApp

/**
 * @describe 客服电话变化监听
 */
object ServicePhoneObserver : Observer<String?> {
    override fun onChanged(s: String?) {
        PassengerApp.setServicePhone(s)
    }

}
