/*
 * Connects to CiticAudioPlayerService through a MediaBrowser while the activity is started, and
 * passes the session's playback state to registered OnCiticAudioPlayerListener objects. onStart
 * connects; connectionCallback then builds a MediaController, registers mediaCallback and reports
 * the current state at once. Later changes arrive through mediaCallback. While playing, a
 * coroutine reports an estimated position once a second; onStop unregisters, cancels it and
 * disconnects.
 */
package com.pelletro.tob.player

import android.content.ComponentName
import android.media.MediaMetadata
import android.media.browse.MediaBrowser
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.brarator.citicacademybase.BaseActivity
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseAudioActivity : BaseActivity() {
    /**
     * Built on first use in onStart; NONE skips locking, so touch it only from the main thread.
     */
    private val mediaBrowser by lazy(LazyThreadSafetyMode.NONE) {
        MediaBrowser(
            this,
            ComponentName(this, CiticAudioPlayerService::class.java),
            connectionCallback,
            null
        ) // optional Bundle
    }

    /**
     * Plain list with no locking or duplicate check; adding or removing a listener from inside a
     * callback would throw ConcurrentModificationException mid-forEach.
     */
    private val onCiticAudioPlayerListenerList = ArrayList<OnCiticAudioPlayerListener>()

    private var progressJob: Job? = null

    override fun onStart() {
        super.onStart()
        if (!mediaBrowser.isConnected) {
            mediaBrowser.connect()
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregister first so the old controller cannot call back after the ticker is stopped and
        // the browser disconnected.
        mediaController?.unregisterCallback(mediaCallback)
        stopSeekBarUpdate()
        mediaBrowser.disconnect()

    }

    /**
     * Last state seen from the session; the progress loop extrapolates position from it, so it
     * must be set before scheduleSeekBarUpdate runs.
     */
    private var playState: PlaybackState? = null

    private val mediaCallback: MediaController.Callback = object : MediaController.Callback() {
        override fun onSessionEvent(event: String, extras: Bundle?) {
        }

        override fun onExtrasChanged(extras: Bundle?) {
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            // With no metadata or media id, toString on the null gives the text "null", so
            // listeners receive that string rather than null.
            val itemID = mediaController?.metadata
                ?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID).toString()
            playState = state
            // A null state counts as STATE_NONE and, like paused, error or connecting, falls
            // through to onPlayPause.
            when (state?.state ?: PlaybackState.STATE_NONE) {
                PlaybackState.STATE_PLAYING -> {
                    scheduleSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayStart(itemID)
                    }
                }
                PlaybackState.STATE_BUFFERING -> {
                    stopSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayBuffer(itemID)
                    }
                }
                PlaybackState.STATE_STOPPED -> {
                    stopSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayStop(itemID)
                    }
                }
                else -> {
                    stopSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayPause(itemID)
                    }
                }
            }
        }

        // The session is gone, so the ticker stops and listeners see a stop for the item last
        // loaded.
        override fun onSessionDestroyed() {
            stopSeekBarUpdate()
            val itemID = mediaController?.metadata
                ?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID).toString()
            onCiticAudioPlayerListenerList.forEach {
                it.onPlayStop(itemID)
            }
        }
    }

    private val connectionCallback: MediaBrowser.ConnectionCallback = object :
        MediaBrowser.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            // Get a MediaController for the MediaSession.
            mediaController?.unregisterCallback(mediaCallback)

            mediaController = MediaController(
                this@BaseAudioActivity,
                mediaBrowser.sessionToken
            ).apply {
                registerCallback(mediaCallback)
            }

            // Seed playState from the new session so the switch below and the progress loop use
            // the current state, not one from before the reconnect.
            playState = mediaController.playbackState

            val itemID = mediaController?.metadata
                ?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID).toString()
            when (playState?.state ?: PlaybackState.STATE_NONE) {
                PlaybackState.STATE_PLAYING -> {
                    scheduleSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayStart(itemID)
                    }
                }
                PlaybackState.STATE_BUFFERING -> {
                    stopSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayBuffer(itemID)
                    }
                }
                PlaybackState.STATE_STOPPED -> {
                    stopSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayStop(itemID)
                    }
                }
                else -> {
                    stopSeekBarUpdate()
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayPause(itemID)
                    }
                }
            }
        }
    }

    /**
     * 进度
     */
    private fun scheduleSeekBarUpdate() {
        // Only one progress loop at a time; a call while it is active does nothing.
        if (progressJob?.isActive != true) {
            progressJob = lifecycleScope.launch {
                // Runs until cancelled by stopSeekBarUpdate or by lifecycleScope on destroy.
                repeat(Int.MAX_VALUE) {
                    val itemID = mediaController?.metadata
                        ?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID).toString()
                    // Non-null here because the loop is only started from a PLAYING state already
                    // stored in playState.
                    val state = playState!!
                    // Extrapolated from the last report: position 10000 ms, speed 1.5 and 2000 ms
                    // since lastPositionUpdateTime give 10000 + 3000 = 13000 ms.
                    val position = state.position +
                            (state.playbackSpeed * (SystemClock.elapsedRealtime() - state.lastPositionUpdateTime)).toLong()
                    val buff = state.bufferedPosition
                    onCiticAudioPlayerListenerList.forEach {
                        it.onPlayProgress(itemID, position, buff)
                    }
                    delay(1_000)
                }
            }
        }
    }

    private fun stopSeekBarUpdate() {
        // Cancelling leaves progressJob inactive, so the next scheduleSeekBarUpdate starts a fresh
        // loop.
        progressJob?.cancel()
    }

    /**
     * 添加监听
     */
    fun addPlayListener(listener: OnCiticAudioPlayerListener) {
        // The current state is replayed to every listener, not only the new one, so existing
        // listeners get a repeat; progress updates are not started here.
        onCiticAudioPlayerListenerList.add(listener)
        //重连监听
        val itemID =
            mediaController?.metadata?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID).toString()
        when (playState?.state ?:PlaybackState.STATE_NONE) {
            PlaybackState.STATE_PLAYING -> {
                onCiticAudioPlayerListenerList.forEach {
                    it.onPlayStart(itemID)
                }
            }
            PlaybackState.STATE_BUFFERING -> {
                onCiticAudioPlayerListenerList.forEach {
                    it.onPlayBuffer(itemID)
                }
            }
            PlaybackState.STATE_STOPPED -> {
                onCiticAudioPlayerListenerList.forEach {
                    it.onPlayStop(itemID)
                }
            }
            else -> {
                onCiticAudioPlayerListenerList.forEach {
                    it.onPlayPause(itemID)
                }
            }
        }
    }

    /**
     * 移除监听
     */
    fun removePlayListener(l: OnCiticAudioPlayerListener) {
        // Removes only the first equal entry, so a listener added twice stays registered once.
        this.onCiticAudioPlayerListenerList.remove(l)
    }
}
