/*
 * Holds one audio entry: its media and goods IDs, the title, cover and subtitle shown while
 * playing, its length, two URLs, a timeout and optional order fields. canPlay decides whether the
 * queue keeps it.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.text.TextUtils

/**
 * 可以播放的音频
 */
data class PlayAudioBean(
    /**
     * 多媒体ID
     */
    val audioID: String,
    /**
     * 商品ID
     */
    val goodsID: String,
    /**
     * 播放界面显示的标题
     */
    val audioTitle: String,
    /**
     * 播放界面显示的封面
     */
    val audioCover: String,
    /**
     * 播放页显示的子标题
     */
    val goodsName: String,
    /**
     * 播放时间
     */
    var playTime: Int,
    /**
     * 商品类型
     */
    val goodsType: Int,
    /**
     * 多媒体时长
     */
    val mediaLength: Int,
    /**
     * 多媒体URL
     */
    val audioUrl: String,

    /**
     * 播放Url
     */
    var url: String,

    /**
     * 超时时间
     */
    private val outTime: Long,
    /**
     * 资源编号
     */
    val resourceNum: String? = null,
    /**
     * 订单号
     */
    val orderNum: String? = null,
    /**
     * 内容类型
     */
    var courseContentType: String? = null
) {
    /**
     * 判断是否可以播放
     */
    fun canPlay(): Boolean {
        // Only audioUrl is checked; null or empty fails, while url may still be empty and this
        // returns true.
        return !TextUtils.isEmpty(audioUrl)
    }
}
