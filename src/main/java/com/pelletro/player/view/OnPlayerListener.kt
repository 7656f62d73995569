/*
 * Callbacks that VideoMainActivity relays from its Player to one screen, passing the player so the
 * receiver can read its state.
 */
package com.pelletro.player.view

import com.pelletro.player.Player

/**
 * Player监听类
 */
interface OnPlayerListener {
    /**
     * 播放暂停状态
     */
    fun toPauseStatus()

    /**
     * 播放准备完成
     */
    fun onPrepared(mp: Player)

    /**
     * 播放进度
     */
    fun onPlayProgress(progress: Long)

    /**
     * 视频播放完成
     */
    fun onCompletion(mp: Player)

    /**
     * 视频尺寸改变的时候
     */
    fun onVideoSizeChanged(width: Int, height: Int)

    /**
     * 缓冲进度更新
     */
    fun onBufferingUpdate(mp: Player, percent: Int)

    /**
     * Only the info code is passed on; the extra value is dropped.
     */
    fun onInfo(mp: Player, what: Int)

    /**
     * Called after the activity has already stopped the player; the error codes are not passed on.
     */
    fun onError(mp: Player)
}
