package com.mironor.jpush

/**
 * 应用对推送消息的处理, 通过 JPushManager.setIJpush 注册
 */
interface JPushImpl {
    /** 自定义消息 */
    fun receiveCustomMessage(message: String?)

    /** 普通通知, content 为通知的附加字段 */
    fun receiveNormalMessage(title: String?, content: String?)

    /** 用户点击了通知 */
    fun notificationOpened()
}
