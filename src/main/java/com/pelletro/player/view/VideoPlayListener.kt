/*
 * Events that the player control view raises from taps, gestures and the seek bar toward whatever
 * drives playback, covering play/pause, retry after error, back and forward steps, side taps,
 * brightness and volume drags, control visibility and double taps. Only onFullScreenClick has a
 * default empty body, so implementers must supply every other method.
 */
package com.pelletro.player.view

interface VideoPlayListener {

    /**
     * 暂停/播放按钮
     */
    fun onPlayOrPauseClick()

    /**
     * 播放错误，点击重新播放
     */
    fun onErrorBtnClick()

    /**
     * 回退
     */
    fun onPlayBackClick()

    /**
     * 快进
     */
    fun onPlayForwardClick()

    /**
     * 其他区域(左侧)
     */
    fun onPlayLeftClick()

    /**
     * 其他区域(右侧)
     */
    fun onPlayRightClick()

    /**
     * SeekBar滑动
     */
    fun onProgressScroll(progress: Int)

    /**
     * 亮度调节
     */
    fun onBrightnessScroll(percent: Float)

    /**
     * SeekBar停止滑动
     */
    fun onSeekBarStopTrackingTouch(seekTo: Float)

    /**
     * 设置虚拟音量控制
     */
    fun onVolumeScroll(percent: Float)

    /**
     * 隐藏控制界面
     */
    fun onHideControlView()

    /**
     * 显示控制界面
     */
    fun onShowControlView()

    /**
     * 双击手势
     */
    fun onDoubleClick()

    /**
     * 横屏按钮点击事件
     * */
    fun onFullScreenClick() { }
}
