/*
 * Keeps bitmaps in a process-wide memory cache keyed by string. The cache is capped at a tenth of
 * the maximum heap size and recycles the bitmaps it evicts.
 */
package com.pelletro.reader.utils

import android.graphics.Bitmap
import androidx.collection.LruCache
import kotlin.jvm.JvmStatic

object ReaderBitmapCacheUtils {

    @JvmStatic
    private val mLruCache = object : LruCache<String, Bitmap>(
        (Runtime.getRuntime().maxMemory() / 10).toInt()
    ) {

        // Sizes are in bytes, so the cap is a byte budget. For example, a 256 MB heap allows about
        // 25.6 MB of bitmaps.
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            return bitmap.byteCount
        }

        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: Bitmap,
            newValue: Bitmap?
        ) {
            // Only evictions, including those from clear, recycle a bitmap. Replaced or removed
            // entries are left to their holder.
            if (evicted) {
                oldValue.recycle();
            }
        }
    }

    @JvmStatic
    fun getBitmapFromMemoryCache(key: String): Bitmap? {
        val bitmap: Bitmap? = mLruCache.get(key)
        return if (bitmap == null || bitmap.isRecycled) null else bitmap
    }

    @JvmStatic
    fun addBitmapToMemoryCache(key: String, bitmap: Bitmap?) {
        if (bitmap == null) {
            return;
        }
        if (!bitmap.isRecycled) {
            mLruCache.put(key, bitmap)
        }
    }

    @JvmStatic
    fun clear() {
        mLruCache.evictAll()
    }
}
