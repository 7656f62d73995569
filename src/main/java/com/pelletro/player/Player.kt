/*
 * Wraps one IjkMediaPlayer and hands its callbacks to a single replaceable PlayerListener, so
 * callers work with Player and PlayerListener instead of the ijk types. The init block registers
 * all seven ijk callbacks once, and each reads listener when it fires, so a listener set later
 * still gets events and a null listener drops them. Every other property and method passes
 * straight through to the same player instance. Calls follow the usual media-player order: options
 * and data source, then prepareAsync, then start after onPrepared, and release at the end.
 */
package com.pelletro.player

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class Player {

    companion object {
        const val MEDIA_INFO_BUFFERING_START = 701
        const val MEDIA_INFO_BUFFERING_END = 702
        const val MEDIA_INFO_VIDEO_RENDERING_START = 3
        const val OPT_CATEGORY_PLAYER = 4
        const val OPT_CATEGORY_FORMAT = 1
    }

    /**
     * Created with the Player and never replaced, so after release() this Player cannot be used
     * again.
     */
    private val player = IjkMediaPlayer()

    var listener: PlayerListener? = null

    init {
        // With no listener, the error is reported back to ijk as not handled (false).
        player.setOnErrorListener { _, what, extra -> listener?.onError(what, extra) ?: false }
        player.setOnPreparedListener {
            listener?.onPrepared()
        }
        player.setOnSeekCompleteListener {
            listener?.onSeekComplete()
        }
        player.setOnBufferingUpdateListener { _, percent ->
            listener?.onBufferingUpdate(percent)
        }
        // As with errors, an unset listener makes every info event count as not handled.
        player.setOnInfoListener { _, what, extra -> listener?.onInfo(what, extra) ?: false }
        player.setOnCompletionListener {
            listener?.onCompletion()
        }
        player.setOnVideoSizeChangedListener { _, width, height, sarNum, sarDen ->
            listener?.onVideoSizeChanged(width, height, sarNum, sarDen)
        }
    }

    val isPlaying: Boolean
        get() = player.isPlaying

    val isPlayable: Boolean
        get() = player.isPlayable

    val currentPosition: Long
        get() = player.currentPosition

    val duration: Long
        get() = player.duration

    val videoWidth: Int
        get() = player.videoWidth

    val videoHeight: Int
        get() = player.videoHeight

    fun setSpeed(speed: Float) = player.setSpeed(speed)

    fun getSpeed(speed: Float): Float {
        return player.getSpeed(speed)
    }

    fun pause() = player.pause()

    fun start() = player.start()

    fun stop() = player.stop()

    fun seekTo(msec: Long) = player.seekTo(msec)

    fun setVolume(leftVolume: Float, rightVolume: Float) = player.setVolume(leftVolume, rightVolume)

    fun setSurface(surface: Surface?) = player.setSurface(surface)

    fun setSurfaceHolder(holder: SurfaceHolder?) = player.setDisplay(holder)

    fun setLooping(looping: Boolean) = player.setLooping(looping)

    /**
     * Must be called before prepareAsync, which loads the source in the background and signals
     * readiness through onPrepared.
     */
    fun setDataSource(context: Context, uri: Uri) = player.setDataSource(context, uri)

    fun prepareAsync() = player.prepareAsync()

    fun release() = player.release()

    fun reset() = player.reset()

    fun setWakeMode(context: Context, mode: Int) = player.setWakeMode(context, mode)

    /**
     * Options are applied when the player prepares, so set them before prepareAsync; the two
     * overloads cover numeric and string values.
     */
    fun setOption(category: Int, name: String, value: Long) = player.setOption(category, name, value)

    fun setOption(category: Int, name: String, value: String) =
        player.setOption(category, name, value)

    fun setScreenOnWhilePlaying(screenOn: Boolean) = player.setScreenOnWhilePlaying(screenOn)

}
