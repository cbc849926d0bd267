/*
 * LRU cache of map marker descriptors keyed by string, recycling each descriptor when it is
 * evicted, removed or replaced.
 */
package com.renranex.passenger.ui

import android.util.LruCache
import com.amap.api.maps.model.BitmapDescriptor

/**
 * @describe 自定义Bitmap缓存
 */
class BitmapLruCache (capacity: Int): LruCache<String, BitmapDescriptor> (capacity) {

    override fun entryRemoved(needRemove: Boolean, key: String?, oldValue: BitmapDescriptor?, newValue: BitmapDescriptor?) {
        //清除bitmap，buffer
        oldValue?.recycle()

    }


}
