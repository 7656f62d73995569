/*
 * Represents one audio chapter of a goods item and supplies its state to the media list UI through
 * MediaItemUIBaseBean overrides. Player and downloader callbacks store the latest play status,
 * download status, download progress and play position in fields only this class can set, then
 * forward the same value to the base class. The view getters read those fields back for display.
 * Progress text is worked out from the play position against length, and share data is parsed from
 * a JSON string each time it is requested.
 */
package com.pelletro.player.modle.bean

import android.text.TextUtils
import com.brarator.citicacademybase.bean.MediaItemUIBaseBean
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.lengthToTime
import com.pelletro.bean.ShareBean
import com.pelletro.player.modle.api.IGoodOperateAPI
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * As a data class, equals, hashCode and copy cover only these constructor properties, so the play
 * and download state declared in the body is not part of them.
 */
data class PlayerAudioItem(
    var itemId: String,
    val goodsId: String,
    val goodsType: Int,
    val goodsName: String?,//商品的名称
    val title: String?,//章节名称
    val cover: String?,
    val itemCover: String?,
    val length: Int,
    val url: String?,
    val wordUrl: String?,
    val author: String?,
    var playUrl: String?,
    var goodsProgres: String?,
    var outTime: Long = 0L,
    private val shareBeanJson: String? = null,
    var downloadFlag: String? = null,
    val markType: Int,
    val putawayTime: Long = 0L,
    val resourceNum: String? = null,
    val orderNum: String? = null,
    var courseContentType: String? = null,
    var isAiCollect: Boolean? = null,
    var manuscript: String? = null,
    var manuscriptComplete: Boolean? = false,
    var book: IGoodOperateAPI.Book? = null
) : MediaItemUIBaseBean() {

    override fun getAudioGoodsType(): Int {
        return goodsType
    }
    override fun getTitleString(): String {
        return title ?: ""
    }
    override fun isFreeGoods(): Boolean = true
    override fun isOwn(): Boolean = true
    override fun isCanUse(): Boolean {
        return !playUrl.isNullOrEmpty()
    }

    override fun getUrlString(): String? {
        return url
    }

    /**
     * These start at 0, "DEFAULT", 0 and 0, and change only through the callback overrides below.
     */
    var downloadProgress: Float = 0f
        private set
    var playStatus = 0
        private set
    var downloadStatus = "DEFAULT"
        private set
    var playTime: Int = 0
        private set

    override fun getPlayViewStatus(): Int {
        if (TextUtils.isEmpty(playUrl) && outTime > System.currentTimeMillis()) {
            // 没有播放地址且未过期
            return 4
        }
        // Otherwise it returns the last status from onPlayStatus, which is 0 until a callback
        // arrives.
        return playStatus
    }

    override fun getPlayProgress(): String {
        if (playTime > 0 && length > 0) {
            // Truncates toward zero, so playTime 30 with length 120 gives 25, while playTime 1
            // with length 200 gives 0 and still shows 1%; a position past length shows completed.
            val percent = ((playTime * 100f) / length).toInt()
            return when {
                percent <= 0 -> "学习至1%"
                percent >= 100 -> "已完成"
                else -> {
                    if (goodsType == 2) {
                        "学习至"
                    } else {
                        "学习至"
                    } + percent + "%"
                }
            }
        }
        // An empty string is returned when nothing has been played or length is zero, which also
        // avoids dividing by zero.
        return ""
    }

    override fun setPlayProgress(progress: Int) {
        playTime = progress
        super.setPlayProgress(progress)
    }

    /**
     * The title counts as selected for play statuses 1, 2 and 3.
     */
    override fun getTitleSelected(): Boolean {
        return playStatus == 2
                || playStatus == 3 || playStatus == 1
    }

    override fun getDownloadViewStatus(): String {
        return downloadStatus
    }

    override fun getDownloadViewProgress(): Float {
        return downloadProgress
    }

    override fun onDownloadProgress(progress: Float) {
        downloadProgress = progress
        super.onDownloadProgress(progress)
    }

    override fun onDownloadStatus(status: String) {
        downloadStatus = status
        super.onDownloadStatus(status)
    }

    override fun onPlayStatus(status: Int) {
        playStatus = status
        super.onPlayStatus(status)
    }

    fun getShare(): ShareBean? {
        // Returns null for null or blank JSON, or when Gson throws either caught exception; a new
        // Gson is built and the string re-parsed on every call, so nothing is cached.
        return if (shareBeanJson.isNullOrBlank()) null else {
            val gson = Gson()
            try {
                gson.fromJson(shareBeanJson, ShareBean::class.java)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                null
            } catch (e: JsonParseException) {
                e.printStackTrace()
                null
            }
        }

    }

    val typeWord: String
        get() = Utils.findTypeName(goodsType)

    override fun getUpdateTime(): String = ""

    fun downloadEnable(): Boolean {
        // This checks url, whereas isCanUse checks playUrl.
        return !TextUtils.isEmpty(url)
    }

    override fun getAudioLength(): String {
        return length.lengthToTime().toString()
    }
}
