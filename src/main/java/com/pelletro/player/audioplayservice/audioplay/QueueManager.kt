/*
 * Keeps one app-wide play queue of playable beans, plus the goods/audio ID pair of the item now
 * playing. setPlayItemList fills the queue. changePlayItem sets the pair, which the current, next,
 * previous and boundary checks and createMetadata resolve by matching both IDs against the queue.
 * Every lookup takes the first item whose goodsID and audioID both equal the pair.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.player.R
import java.util.Collections

object QueueManager {
    /**
     * 播放的列表 一定要注意线程安全
     */
    val mPlayItemList = Collections.synchronizedList(ArrayList<PlayAudioBean>())

    /**
     * Clears first, so null or empty input leaves an empty queue; order is kept and unplayable
     * items are dropped, e.g. [a, b with empty audioUrl, c] becomes [a, c].
     */
    fun setPlayItemList(list: List<PlayAudioBean>?) {
        mPlayItemList.clear()
        if (list == null || list.isEmpty()) {
            return
        }
        val canPlayList = list.filter {
            it.canPlay()
        }
        mPlayItemList.addAll(canPlayList)
    }

    /**
     * Returns the first item, in queue order, that the predicate accepts, or null.
     */
    fun findAudioItem(transform: (PlayAudioBean) -> Boolean): PlayAudioBean? {
        for (audioBean in mPlayItemList) {
            if (transform(audioBean)) {
                return audioBean
            }
        }
        return null
    }

    /**
     * Set only by changePlayItem, with no check that the pair exists in the queue.
     */
    private var currentGoodsID: String? = null
    private var currentItemID: String? = null

    fun isCurrentIsLastOne(): Boolean {
        // True when the current item is the last one of its goods, e.g. queue G:a1, G:a2, H:b1
        // with current (G, a2). If no item has currentGoodsID, null is compared with
        // currentItemID.
        return TextUtils.equals(mPlayItemList.lastOrNull { TextUtils.equals(it.goodsID, currentGoodsID) }?.audioID, currentItemID)
    }

    /**
     * 修改当前正在播放的
     */
    fun changePlayItem(goodsID: String?, itemID: String?) {
        currentGoodsID = goodsID
        currentItemID = itemID
    }

    fun getCurrentAudioBean(): PlayAudioBean? {
        return findMusicByID(currentGoodsID, currentItemID)
    }

    /**
     * TextUtils.equals treats two nulls as equal, so null IDs match null fields.
     */
    fun findMusicByID(goodsID: String?, musicID: String?): PlayAudioBean? {
        for (item in mPlayItemList) {
            if (TextUtils.equals(item.goodsID, goodsID) && TextUtils.equals(musicID, item.audioID)) {
                return item
            }
        }
        return null
    }

    /**
     * Gives null both when the pair is missing (logged) and when it is the last item.
     */
    fun findNextByID(goodsID: String?, musicID: String?): PlayAudioBean? {
        val index = mPlayItemList.indexOfFirst {
            TextUtils.equals(it.goodsID, goodsID) && TextUtils.equals(musicID, it.audioID)
        }
        return if (index == -1) {
            LogUtils.LOGE("定位当前正在播放的音频出错", IndexOutOfBoundsException("定位当前正在播放的音频出错:currentGoodsID=$currentGoodsID, currentItemID=$currentItemID, listSize=${mPlayItemList.size}"))
            null
        } else {
            mPlayItemList.getOrNull(index + 1)
        }
    }

    @Throws(IndexOutOfBoundsException::class)
    private fun getCurrentIndex(): Int {
        val index = mPlayItemList.indexOfFirst {
            TextUtils.equals(it.goodsID, currentGoodsID) && TextUtils.equals(currentItemID, it.audioID)
        }
        if (index == -1) {
            throw IndexOutOfBoundsException("定位当前正在播放的音频出错:currentGoodsID=$currentGoodsID, currentItemID=$currentItemID, listSize=${mPlayItemList.size}")
        }
        return index
    }

    fun getNext(): PlayAudioBean? {
        return try {
            val index = getCurrentIndex()
            // At the last index, e.g. 2 of 3 items, getOrNull(3) gives null.
            mPlayItemList.getOrNull(index + 1)
        } catch (e: IndexOutOfBoundsException) {
            LogUtils.LOGE("获取下一首出错", e)
            null
        }
    }

    fun getLast(): PlayAudioBean? {
        return try {
            val index = getCurrentIndex()
            // Returns the item before the current one; at index 0 getOrNull(-1) gives null.
            mPlayItemList.getOrNull(index - 1)
        } catch (e: Exception) {
            LogUtils.LOGE("获取上一首出错", e)
            null
        }
    }

    /**
     * Builds one playable browser item per queue item: title from goodsName, description and
     * subtitle from audioTitle.
     */
    fun getMediaItemList(): MutableList<MediaBrowserCompat.MediaItem> {
        val result = mutableListOf<MediaBrowserCompat.MediaItem>()
        for (bean in mPlayItemList) {
            val mediaDescription = MediaDescriptionCompat.Builder()
                .run {
                    setMediaId(bean.audioID)
                    setDescription(bean.audioTitle)
                    setIconUri(Uri.parse(bean.audioCover))
                    setMediaUri(Uri.parse(bean.audioUrl))
                    setTitle(bean.goodsName)
                    setSubtitle(bean.audioTitle)
                    build()
                }
            val item = MediaBrowserCompat.MediaItem(mediaDescription, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
            result.add(item)
        }
        return result
    }

    /**
     * Null when the current pair is not found; a null bitmap falls back to the bundled default
     * cover.
     */
    fun createMetadata(bitmap: Bitmap? = null): MediaMetadataCompat? {
        val currentAudioBean = getCurrentAudioBean()
        return currentAudioBean?.let {
            val builder = MediaMetadataCompat.Builder()
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, currentAudioBean.audioID)
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentAudioBean.audioTitle)
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentAudioBean.goodsName)
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, currentAudioBean.audioTitle)
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART,
                bitmap
                    ?: BitmapFactory.decodeResource(CiticApplication.instance.getResources(), R.mipmap.player_cover_default))
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                BitmapFactory.decodeResource(CiticApplication.instance.getResources(), R.mipmap.player_start_play_notification_icon))
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, currentAudioBean.audioCover)
            // Multiplies as Int, then widens to the millisecond duration the key expects, e.g. 90
            // gives 90000.
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (currentAudioBean.mediaLength * 1000).toLong())
            return builder.build()
        }
    }

    fun getFirstCanPlay(): PlayAudioBean? {
        return mPlayItemList.firstOrNull()
    }

    /**
     * False only when the current pair equals the last queue item's pair, so a pair not in the
     * queue still gives true.
     */
    fun canNext(): Boolean {
        val last = mPlayItemList.lastOrNull()
        if (TextUtils.equals(last?.goodsID, currentGoodsID) && TextUtils.equals(last?.audioID, currentItemID)) {
            return false
        }
        return true
    }

    /**
     * Mirrors canNext using the first queue item.
     */
    fun canPrevious(): Boolean {
        val first = mPlayItemList.firstOrNull()
        if (TextUtils.equals(first?.goodsID, currentGoodsID) && TextUtils.equals(first?.audioID, currentItemID)) {
            return false
        }
        return true
    }
}
