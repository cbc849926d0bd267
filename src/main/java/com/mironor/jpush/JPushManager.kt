/*
 * Wraps the JPush SDK in a lazily created singleton. init stores the context and starts the SDK.
 * updateAlias compares the requested alias with the one saved in preferences and sends it only
 * when none is saved or it differs. init must run before updateAlias, because checkAlias
 * dereferences the stored context.
 */
package com.mironor.jpush

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.mironor.jpush.utils.MyLogger
import com.mironor.jpush.utils.PrefUtils

class JPushManager {
    companion object {
        val instance: JPushManager by lazy { JPushManager() }
        fun resume(context: Context) {
            JPushInterface.resumePush(context)
        }
    }
    private var mJPushImpl: JPushImpl? = null
    private var mContext: Context? = null
    private var mAlias: String? = null
    /**
     * Incremented before each send, so the first alias request carries 2 and every later one gets
     * a new number.
     */
    private var sequence = 1

    fun init(context: Context) {
        mContext = context
        JPushInterface.setDebugMode(true)
        JPushInterface.init(context)
    }
    fun setIJpush(iJPush: JPushImpl) {
        mJPushImpl = iJPush
    }
    fun getIJPush() = mJPushImpl

    private fun checkAlias() {
        // TagAliasReceiver writes this key only on success, so a failed or pending request is
        // resent on the next update.
        val lastAlias = PrefUtils.getString(mContext!!, "alias", null)
        if (lastAlias == null) {
            MyLogger.i("推送模块没有别名记录，存储当前别名")
            sendAlias()
        } else if (lastAlias != mAlias) {
            MyLogger.i("别名发生变化，需要重新设置")
            sendAlias()
        } else {
            MyLogger.i("别名没有发生变化")
        }
    }
    fun updateAlias(alias: String) {
        // 设置别名
        mAlias = alias
        checkAlias()
    }
    private fun sendAlias() {
        JPushInterface.setAlias(mContext, ++ sequence, mAlias)
    }
    fun stop(context: Context) {
        JPushInterface.stopPush(context)
    }
}
