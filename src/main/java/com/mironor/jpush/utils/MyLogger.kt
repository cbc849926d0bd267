/*
 * Writes info and error messages to Logcat under one shared tag, JPush.
 */
package com.mironor.jpush.utils

import android.util.Log

/**
 * 推送模块日志
 */
object MyLogger {
    private const val TAG = "JPush"

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
