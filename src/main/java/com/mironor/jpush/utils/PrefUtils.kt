/*
 * Reads and writes strings in the private jpush preferences file. putString uses apply, so later
 * reads see the value at once while the disk write happens later.
 */
package com.mironor.jpush.utils

import android.content.Context

/**
 * 推送模块自己的存储 (已确认的别名)
 */
object PrefUtils {
    private const val NAME = "jpush"

    fun getString(context: Context, key: String, defValue: String?): String? =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue)

    fun putString(context: Context, key: String, value: String?) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
