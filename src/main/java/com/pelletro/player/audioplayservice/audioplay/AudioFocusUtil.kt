/*
 * Requests and abandons media audio focus for one listener. It uses AudioFocusRequest on API 26
 * and later and the older stream-based calls below that. On newer versions the request is built
 * once in init, and abandoning needs that same object, which is why it is kept in a field. isVideo
 * only changes the content type reported with the request.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

@Suppress("DEPRECATION")
class AudioFocusUtil(context: Context, private val audioFocusListener: AudioManager.OnAudioFocusChangeListener, isVideo: Boolean = false) {

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Both fields are set only on API 26 and later, and they are read only behind the same version
     * check.
     */
    private lateinit var audioFocusRequest: AudioFocusRequest
    private lateinit var mPlaybackAttributes: AudioAttributes

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(if (isVideo) AudioAttributes.CONTENT_TYPE_MOVIE else AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            // Delayed gain is accepted, so a request can return AUDIOFOCUS_REQUEST_DELAYED and the
            // listener gets AUDIOFOCUS_GAIN later. Because playback will not pause when ducked,
            // the system lowers the volume itself.
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setWillPauseWhenDucked(false)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build()
        }
    }

    /**
     * Returns the AudioManager result code unchanged, such as AUDIOFOCUS_REQUEST_GRANTED or
     * AUDIOFOCUS_REQUEST_FAILED.
     */
    fun requestAudioFocus(): Int {
        val requestAudioFocus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest)
        } else {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
        }
        return requestAudioFocus
    }

    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        } else {
            audioManager.abandonAudioFocus(audioFocusListener)
        }
    }

}
