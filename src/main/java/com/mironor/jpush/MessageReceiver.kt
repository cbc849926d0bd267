/*
 * Routes JPush broadcasts to the JPushImpl registered on the JPushManager singleton. Custom
 * messages, received notifications and opened notifications each map to one callback. Intents
 * without extras are ignored, and nothing is delivered while no implementation is registered.
 */
package com.mironor.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface

class MessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val jPushImpl = JPushManager.instance.getIJPush()
        val bundle = intent.extras ?: return
        when (intent.action) {
            JPushInterface.ACTION_MESSAGE_RECEIVED -> {
                // 自定义消息的内容
                jPushImpl?.receiveCustomMessage(
                    bundle.getString(JPushInterface.EXTRA_MESSAGE)
                )
            }
            JPushInterface.ACTION_NOTIFICATION_RECEIVED -> {
                // 普通消息
                val title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
                // The content comes from the notification's extra field, not its alert text, and
                // is null when that field is absent.
                val content = bundle.getString(JPushInterface.EXTRA_EXTRA)
                jPushImpl?.receiveNormalMessage(title, content)
            }
            JPushInterface.ACTION_NOTIFICATION_OPENED -> {
                // 处理点击通知栏推送事件
                jPushImpl?.notificationOpened()
            }
        }
    }
}
