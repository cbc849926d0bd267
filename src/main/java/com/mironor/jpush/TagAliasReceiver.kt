/*
 * Handles alias request results. Code 0 saves the confirmed alias to preferences, which is what
 * JPushManager.checkAlias compares against. Codes 6002 and 6014 schedule a retry on the main
 * thread, and any other code is only logged.
 */
package com.mironor.jpush

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.mironor.jpush.utils.MyLogger
import com.mironor.jpush.utils.PrefUtils

class TagAliasReceiver : JPushMessageReceiver() {
    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        // A null message gives a null errorCode, which falls through to the else branch and is
        // only logged.
        val errorCode = message?.errorCode
        when (errorCode) {
            // 别名设置成功
            0 -> {
                MyLogger.i("极光推送别名设置成功")
                PrefUtils.putString(context!!, "alias", message!!.alias)
            }
            // 这两种错误码下重新设置别名
            6002, 6014 -> {
                MyLogger.e("极光推送别名设置失败，稍后重试")
                // Retries a minute later, resending unless the saved alias already matches.
                Handler(Looper.getMainLooper()).postDelayed({
                    JPushManager.instance.updateAlias(message!!.alias)
                }, 60 * 1000L)
            }
            else -> {
                MyLogger.e("别名设置失败，错误码${message?.errorCode}")
            }
        }
        super.onAliasOperatorResult(context, message)
    }
}
