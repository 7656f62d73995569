/*
 * Supplies album art for a url in two sizes, a big cover and a small icon, kept together in one
 * LruCache entry. Each getter returns a cached, unrecycled bitmap at once. Otherwise it starts a
 * Glide load and returns a default drawable resource right away, and the real bitmap reaches the
 * caller later through FetchListener. When a load finishes, its bitmap goes into its own slot and
 * the other slot is copied from the current entry, so fetching one size keeps the other. A null or
 * empty url never touches the cache and only yields the default image.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.LruCache
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelletro.player.R
import kotlin.math.min

/**
 * Small [LruCache] of album art bitmaps (big image and icon per url), loaded with Glide.
 */
object AlbumArtCache {

    private const val MAX_ART_WIDTH = 480
    private const val MAX_ART_HEIGHT = 480

    // Resolution reasonable for carrying around as an icon. This should be square.
    private const val MAX_ART_WIDTH_ICON = 128
    private const val MAX_ART_HEIGHT_ICON = 128
    private const val MAX_ALBUM_ART_CACHE_SIZE = 12 * 1024 * 1024  // 12 MB
    private const val BIG_BITMAP_INDEX = 0
    private const val ICON_BITMAP_INDEX = 1

    /**
     * The limit is in bytes, because sizeOf counts bytes. It is the smaller of 12 MB and a quarter
     * of the max heap, capped to Int. A 256 MB heap gives 64 MB, so 12 MB is used; a 32 MB heap
     * gives 8 MB.
     */
    private val mCache = object : LruCache<String, Array<Bitmap?>>(min(MAX_ALBUM_ART_CACHE_SIZE, min(Integer.MAX_VALUE.toLong(), Runtime.getRuntime().maxMemory() / 4L).toInt())) {

        // An entry weighs the sum of both slots, and an empty slot counts as 0. For example, a 128
        // x 128 ARGB_8888 icon alone adds 128 * 128 * 4 = 65,536 bytes.
        override fun sizeOf(key: String, value: Array<Bitmap?>?): Int {
            return (value?.get(BIG_BITMAP_INDEX)?.byteCount ?: 0) +
                    (value?.get(ICON_BITMAP_INDEX)?.byteCount ?: 0)
        }
    }

    /**
     * Both callbacks default to no-ops, so a caller implements only the size it asked for.
     */
    interface FetchListener {
        fun onFetchedBigImage(bitmap: Bitmap) {}
        fun onFetchedIconImage(artUrl: Bitmap) {}
    }

    @JvmStatic
    fun getIconImage(context: Context, artUrl: String?, listener: FetchListener? = null): Bitmap {
        if (TextUtils.isEmpty(artUrl)) { //special case so we always have an image
            return BitmapFactory.decodeResource(context.resources,
                    R.mipmap.player_start_play_notification_icon)
        }

        // The emptiness check above ensures a non-null key, which LruCache requires. A cached icon
        // that has been recycled counts as missing and is fetched again.
        val result: Array<Bitmap?>? = mCache.get(artUrl)
        //已经缓存，直接返回
        if (result != null && result[ICON_BITMAP_INDEX] != null && result[ICON_BITMAP_INDEX]?.isRecycled != true) {
            return result[ICON_BITMAP_INDEX]!!
        }

        // Every uncached call starts its own load, so repeated calls before the first one
        // completes each fetch the url again.
        Glide.with(context)
                .asBitmap()
                .load(artUrl)
                .placeholder(R.mipmap.player_start_play_notification_icon)
                .error(R.mipmap.player_start_play_notification_icon)
                .into(object : SimpleTarget<Bitmap>(MAX_ART_WIDTH_ICON, MAX_ART_HEIGHT_ICON) {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The cache is read again here, so the big-image slot keeps whatever
                        // is cached when the icon arrives.
                        mCache.put(artUrl, arrayOf(mCache.get(artUrl)?.get(BIG_BITMAP_INDEX), resource))
                        // The listener runs after the cache update, so reading the cache from
                        // inside the callback already sees the new icon.
                        listener?.onFetchedIconImage(resource)
                    }
                })

        return BitmapFactory.decodeResource(context.resources,
                R.mipmap.player_start_play_notification_icon)

    }

    @JvmStatic
    fun getBigImage(context: Context, url: String?, listener: FetchListener): Bitmap {
        if (TextUtils.isEmpty(url)) { //special case so we always have an image
            return BitmapFactory.decodeResource(context.resources,
                    R.mipmap.player_cover_default)
        }

        val result: Array<Bitmap?>? = mCache.get(url)
        //已经缓存，直接返回
        if (result != null && result[BIG_BITMAP_INDEX] != null && result[BIG_BITMAP_INDEX]?.isRecycled != true) {
            return result[BIG_BITMAP_INDEX]!!
        }

        // The cover is scaled and center-cropped to a 480 x 480 square before it is cached.
        Glide.with(context)
                .asBitmap().load(url)
                .placeholder(R.mipmap.player_cover_default)
                .error(R.mipmap.player_cover_default)
                .override(MAX_ART_WIDTH, MAX_ART_HEIGHT).centerCrop()
                .into(object : SimpleTarget<Bitmap>(MAX_ART_WIDTH / 3, MAX_ART_HEIGHT / 3) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The icon slot keeps whatever is cached when the big image arrives.
                        mCache.put(url, arrayOf(resource, mCache.get(url)?.get(ICON_BITMAP_INDEX)))
                        // Unlike the icon path, listener is non-null here, so every completed
                        // big-image load is reported.
                        listener.onFetchedBigImage(resource)
                    }
                })

        return BitmapFactory.decodeResource(context.resources,
                R.mipmap.player_cover_default)
    }
}
