/*
 * Both methods cover the app's internal cache directory and its external one. The external one may
 * be null; it then counts as 0 bytes and is skipped when clearing.
 */
package com.renranex.passenger.util

import android.content.Context
import java.io.File

/**
 * 应用缓存 (内部与外部缓存目录) 的大小与清理
 */
object CacheUtil {

    /** 缓存大小, 如 "0.00KB"、"1.25MB" */
    fun getTotalCacheSize(context: Context): String {
        val size = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
        // E.g. 1572864 bytes is 1536 KB, shown as "1.50MB".
        val kb = size / 1024.0
        return if (kb < 1024) "%.2fKB".format(kb) else "%.2fMB".format(kb / 1024)
    }

    /** 删除缓存目录下的全部文件, 全部删除成功时返回 true */
    fun clearAllCache(context: Context): Boolean =
        listOfNotNull(context.cacheDir, context.externalCacheDir)
            .flatMap { it.listFiles()?.toList() ?: emptyList() }
            .map { it.deleteRecursively() }
            .all { it }

    private fun sizeOf(dir: File?): Long = dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
}
