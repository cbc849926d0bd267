/*
 * Starts the app by setting up networking, restoring the login flag, tracking open activities, and
 * wiring push messages to toasts and to reopening the main screen. The companion holds
 * process-wide state (login flag, service phone, last location) only in memory, so it resets when
 * the process restarts.
 */
package com.renranex.passenger

import android.app.Application
import android.content.Intent
import com.amap.api.maps.model.LatLng
import com.mironor.jpush.JPushImpl
import com.mironor.jpush.JPushManager
import com.renranex.passenger.manager.ActivityStack
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.ui.MainActivity
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.getUserId
import com.renranex.passenger.util.myToast

/**
 * 应用入口: 登录状态、当前定位、客服电话, 推送模块与界面栈
 */
class PassengerApp : Application() {

    companion object {
        /** 当前定位 (gcj-02), 由地图定位更新 */
        var myLocation: LatLng? = null
        private var login = false
        private var servicePhone: String? = null

        fun setLogin(isLogin: Boolean) {
            login = isLogin
        }

        fun isLogin() = login

        fun setServicePhone(phone: String?) {
            servicePhone = phone
        }

        fun getServicePhone() = servicePhone
    }

    override fun onCreate() {
        super.onCreate()
        // This is set first so the HTTP interceptor can attach the stored login keys to every
        // request made after start-up.
        HttpFactory.context = this
        // The stored user id from the last login keeps the user logged in across starts.
        setLogin(getSharedPreferences(this).getUserId() != null)
        // The same instance is registered for callbacks and kept in ActivityStack.manager, so
        // finishAllActivity acts on the list these callbacks fill.
        registerActivityLifecycleCallbacks(ActivityStack().also { ActivityStack.manager = it })

        JPushManager.instance.init(this)
        JPushManager.instance.setIJpush(object : JPushImpl {
            override fun receiveCustomMessage(message: String?) {
                // A null message shows nothing.
                message?.let { myToast(this@PassengerApp, it) }
            }

            // The notification itself is shown by the push service.
            override fun receiveNormalMessage(title: String?, content: String?) {
            }

            override fun notificationOpened() {
                // NEW_TASK is required when starting from the application context. CLEAR_TOP with
                // SINGLE_TOP reuses a running MainActivity and closes the screens above it,
                // instead of creating another.
                startActivity(Intent(this@PassengerApp, MainActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
        })
    }
}
