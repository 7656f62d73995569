/*
 * Plays one audio URI at a time through a Player and reports progress to a PlaybackCallback, while
 * keeping audio focus and the headphone-unplug receiver in step with playback. The control calls
 * (playUri, start, pause, stop, seekTo) drive the player, and the Player's listener callbacks
 * (onPrepared, onSeekComplete, onInfo, onError, onCompletion) finish each step. A load runs
 * playUri, then prepareAsync, then onPrepared. If a start position is pending, onPrepared seeks
 * and onSeekComplete starts playback. The playState, isResumeCanPlay and retryTime fields are
 * shared by both sides.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.PowerManager
import android.support.v4.media.session.PlaybackStateCompat

import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.player.Player
import com.pelletro.player.PlayerListener

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * <pre>
 * desc   : 播放音频
 * </pre>
 */
class AudioPlayer(
        private val context: Context,
        private val callBack: PlaybackCallback
) : AudioManager.OnAudioFocusChangeListener, PlayerListener {


    /**
     * Volume for both channels while another app holds focus but allows ducking. It is a fraction
     * of full volume.
     */
    private val VOLUME_DUCK = 0.2f
    private val VOLUME_NORMAL = 1.0f

    /**
     * Codes stored in mAudioFocus, kept apart from the AudioManager constants.
     */
    private val AUDIO_NO_FOCUS_NO_DUCK = 0
    private val AUDIO_NO_FOCUS_CAN_DUCK = 1
    private val AUDIO_FOCUSED = 2

    private var mediaPlayer: Player? = null
    /**
     * Holds a PlaybackStateCompat STATE_* value once playback begins. seekTo uses it to choose
     * between an in-place seek and a reload.
     */
    private var playState: Int = 0

    /**
     * Set true only by a transient focus loss that interrupted playing audio. The AUDIOFOCUS_GAIN
     * branch resumes only when it is true. pause, stop, onDestroy, onCompletion and a final error
     * clear it.
     */
    private var isResumeCanPlay = false

    /**
     * Counts consecutive player errors. stop, onCompletion and the final error reset it.
     */
    private var retryTime = 0

    //音频焦点
    private var mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK

    //是否注册插拔耳机的监听广播
    private var mAudioNoisyReceiverRegistered = false

    /**
     * Position that onPrepared should seek to. 0 means start from the beginning without a seek.
     */
    private var willPlayPosition: Long = 0

    private val mAudioNoisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    private val mAudioNoisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                LogUtils.LOGD("Headphones disconnected.")
                mediaPlayer?.apply {
                    if (isPlaying) {
                        this@AudioPlayer.pause()
                    }
                }
            }
        }
    }

    /**
     * Built on first use without locking, so the calls that reach it are expected on one thread.
     */
    private val audioFocusUtil : AudioFocusUtil by lazy(LazyThreadSafetyMode.NONE) {
        AudioFocusUtil(context, this)
    }

    /**
     * Uri.EMPTY until the first playUri.
     */
    val currentUri: Uri
        get() = uri

    //当前要播放的地址
    private var uri: Uri = Uri.EMPTY

    /**
     * Also applied again in playUri after prepareAsync, so a reset or new player picks up the
     * current speed.
     */
    var speed: Float = 1f
        set(value) {
            field = value
            mediaPlayer?.setSpeed(value)

        }

    /**
     * Asking for the URI already playing only re-reports playState and does not restart. In every
     * other case the player is reset or created and prepared asynchronously. For example,
     * playUri(u, 30000) reports BUFFERING, onPrepared then seeks to 30000, and onSeekComplete
     * requests focus and starts.
     */
    fun playUri(uri: Uri, position: Long) {
        willPlayPosition = position
        if (this.uri == uri) {
            //正在播放同一音频
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                LogUtils.LOGE("state=${playState}")
                callBack.onPlaybackStatusChanged(playState, false)
                return
            }
        }
        LogUtils.LOGE("uri=${uri}  position=${position}")
        this.uri = uri
        createMediaPlayerIfNeeded()
        registerAudioNoisyReceiver()
        
        // BUFFERING is reported before the data source is set, so listeners see loading state
        // while prepareAsync runs.
        playState = PlaybackStateCompat.STATE_BUFFERING
        callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_BUFFERING, false)
        
        // A failure in setDataSource or prepareAsync reaches the callback as an error, using the
        // exception message or a fallback text.
        try {
            callBack.onBufferingUpdate(0)
            mediaPlayer?.setDataSource(context, this.uri)
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setSpeed(speed)
        } catch (e: Exception) {
            LogUtils.LOGE("media player error", e)
            e.printStackTrace()
            callBack.onError(e.message?: "未知错误")
        }
    }

    /**
     * The player is paused and reported only if it is playing. The resume flag and the noisy
     * receiver are cleared either way, so a later focus gain will not restart audio.
     */
    fun pause() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
            playState = PlaybackStateCompat.STATE_PAUSED

            callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PAUSED, true)
        }
        isResumeCanPlay = false

        unregisterAudioNoisyReceiver()
    }

    /**
     * Does nothing unless the player is playable. Focus is requested on each call, and a denied
     * request pauses and reports PAUSED instead of playing.
     */
    fun start() {
        if (mediaPlayer != null && mediaPlayer!!.isPlayable) {
            //申请音频焦点
            mAudioFocus = if (audioFocusUtil.requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mediaPlayer?.start()
                callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PLAYING, true)
                playState = PlaybackStateCompat.STATE_PLAYING
                AUDIO_FOCUSED
            } else {
                mediaPlayer?.pause()
                callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PAUSED, true)
                playState = PlaybackStateCompat.STATE_PAUSED
                AUDIO_NO_FOCUS_NO_DUCK
            }
        }
    }

    /**
     * Keeps the player instance, so the next playUri reuses it through stop and reset instead of
     * creating a new one.
     */
    fun stop() {
        retryTime = 0
        playState = PlaybackStateCompat.STATE_STOPPED
        unregisterAudioNoisyReceiver()
        isResumeCanPlay = false
        mediaPlayer?.stop()
        //不释放
    }

    /**
     * The player is paused first, and onSeekComplete restarts it after the seek, even when it was
     * paused before. In any state other than PLAYING or PAUSED, the known URI is reloaded at the
     * target position.
     */
    fun seekTo(position: Long) {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
        }

        if (playState == PlaybackStateCompat.STATE_PLAYING || playState == PlaybackStateCompat.STATE_PAUSED) {
            mediaPlayer?.seekTo(position)
        } else {
            if (uri != Uri.EMPTY) {
                playUri(uri, position)
            }
        }
    }

    fun onFastForward() {
        // Adds 15000 to the current position. For example, 40000 becomes 55000, with 0 used when
        // there is no player.
        seekTo((mediaPlayer?.currentPosition?:0) + 15000)
    }

    fun onRewind() {
        // Subtracts 15000. For example, 40000 becomes 25000.
        seekTo((mediaPlayer?.currentPosition?:0) - 15000)
    }


    /**
     * Releases the player and drops it, so the next playUri creates a fresh one. It also gives up
     * audio focus.
     */
    fun onDestroy() {
        isResumeCanPlay = false
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        //释放焦点
        audioFocusUtil.abandonAudioFocus()
        unregisterAudioNoisyReceiver()
    }

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying?: false

    val currentPosition: Long
        get() = mediaPlayer?.currentPosition?: 0

    fun getDuration(): Long {
        return mediaPlayer?.duration?: 0
    }

    /**
     * Either builds a new Player with this class as its listener, or stops and resets the existing
     * one. The reconnect, soundtouch and wake-lock options are then applied on both paths, before
     * playUri sets the data source. If creation throws, mediaPlayer stays null and the null-safe
     * calls in playUri do nothing.
     */
    private fun createMediaPlayerIfNeeded() {
        if (mediaPlayer == null) {
            try {
                val player = Player()//ijk的播放器
                player.listener = this
                mediaPlayer = player
            } catch (e: Exception) {
                LogUtils.LOGE("创建IjkMediaPlayer失败", e)
                callBack.onError("ERROR_CREATE_PLAYER")
            }
        } else {
            mediaPlayer?.stop()
            mediaPlayer?.reset()
        }
        //开启断流重连
        mediaPlayer?.setOption(Player.OPT_CATEGORY_FORMAT, "reconnect", 1L)
        //播放加速、减速不变音调
        mediaPlayer?.setOption(Player.OPT_CATEGORY_PLAYER, "soundtouch", 1L)
        // make sure the CPU won't go to sleep while media player is playing
        mediaPlayer?.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
    }

    /**
     * The flag is set even when registration throws. A later unregister therefore still runs, and
     * it logs its own exception.
     */
    private fun registerAudioNoisyReceiver() {
        if (!mAudioNoisyReceiverRegistered) {
            try {
                context.registerReceiver(mAudioNoisyReceiver, mAudioNoisyIntentFilter)
            } catch (e: Exception) {
                LogUtils.LOGE("registerAudioNoisyReceiver.error", e)
            }
            
            mAudioNoisyReceiverRegistered = true
        }
    }

    /**
     * The flag makes repeated calls harmless. pause, stop and onDestroy can each call it.
     */
    private fun unregisterAudioNoisyReceiver() {
        if (mAudioNoisyReceiverRegistered) {
            try {
                context.unregisterReceiver(mAudioNoisyReceiver)
            } catch (e: Exception) {
                LogUtils.LOGE("unregisterAudioNoisyReceiver.error", e)
            }
            mAudioNoisyReceiverRegistered = false
        }
    }

    /**
     * 音频焦点监听
     */
    override fun onAudioFocusChange(focusChange: Int) {
        LogUtils.LOGE("focusChange=${focusChange}")
        // The branches map AudioManager focus changes to pause, resume or duck.
        when (focusChange) {
            // Playback resumes only if a transient loss paused it (isResumeCanPlay). Full volume
            // is restored in every case, which undoes any duck.
            AudioManager.AUDIOFOCUS_GAIN -> {
                // 获得audio focus，可能是loss transient之后，也可能是一直都没有失去过

                // 恢复播放器
                if (isResumeCanPlay && mediaPlayer != null && mediaPlayer!!.isPlayable) {
                    mediaPlayer?.start()
                    playState = PlaybackStateCompat.STATE_PLAYING
                    registerAudioNoisyReceiver()
                    callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PLAYING, false)
                }
                // 恢复音量
                mediaPlayer?.setVolume(VOLUME_NORMAL, VOLUME_NORMAL)

                mAudioFocus = AUDIO_FOCUSED
            }
            // Records whether audio was playing before pausing, so the next AUDIOFOCUS_GAIN knows
            // whether to resume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // 失去audio focus一段时间，应该暂停媒体文件，但要做好之后回收焦点的准备
                //一般可以选择暂停播放，然后重点之后继续播放
                isResumeCanPlay = mediaPlayer != null && mediaPlayer!!.isPlaying
                mediaPlayer?.pause()
                callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PAUSED, false)
            }
            // Playback continues at VOLUME_DUCK until focus is gained again.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                //Audio focus暂时失去，允许继续播放，但音量应该变小(duck)
                mediaPlayer?.setVolume(VOLUME_DUCK, VOLUME_DUCK)
                mAudioFocus = AUDIO_NO_FOCUS_CAN_DUCK
            }
            else -> {
                //没有焦点，暂停播放
                playState = PlaybackStateCompat.STATE_PAUSED
                // Covers AUDIOFOCUS_LOSS and any other value.
                mediaPlayer?.pause()
                callBack.onPlaybackStatusChanged(playState, false)
                isResumeCanPlay = mediaPlayer != null && mediaPlayer!!.isPlaying
            }
        }
    }

    /**
     * Ends the session's focus hold, so the next start or onPrepared must request focus again.
     */
    override fun onCompletion() {
        retryTime = 0
        isResumeCanPlay = false
        callBack.onCompletion()
        //完成，释放焦点
        audioFocusUtil.abandonAudioFocus()
        mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK
    }

    /**
     * On the first and second errors, retryTime becomes 1, then 2, and the same URI is reloaded.
     * On the third error it reaches 3, the counter resets and the error is reported. Returning
     * true marks the error as handled.
     */
    override fun onError(what: Int, extra: Int): Boolean {
        mediaPlayer?.stop()
        retryTime++
        if (retryTime < 3) {
            // The reload goes through playUri, which resets the player. It resumes from the
            // position read here.
            mediaPlayer?.let {
                val currentPosition = it.currentPosition
                playUri(uri, currentPosition)
            }
        } else {
            retryTime = 0
            playState = PlaybackStateCompat.STATE_STOPPED
            isResumeCanPlay = false
            LogUtils.LOGE("MediaPlayer is error: what=$what,extra=$extra")

            callBack.onError("MediaPlayer error $what ($extra)")
        }
        return true
    }

    /**
     * With a pending position it only seeks, and onSeekComplete does the focus request and start.
     * The position is then cleared so later prepares start from 0.
     */
    override fun onPrepared() {
        if (willPlayPosition != 0L) {
            mediaPlayer?.seekTo(willPlayPosition)
            willPlayPosition = 0
        } else {
            //申请音频焦点
            mAudioFocus = if (audioFocusUtil.requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mediaPlayer?.start()
                callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PLAYING, false)
                playState = PlaybackStateCompat.STATE_PLAYING
                AUDIO_FOCUSED
            } else {
                mediaPlayer?.pause()
                callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PAUSED, false)
                playState = PlaybackStateCompat.STATE_PAUSED
                AUDIO_NO_FOCUS_NO_DUCK
            }
        }
    }

    /**
     * Runs after every seek, whether from onPrepared, seekTo, onFastForward or onRewind. Each of
     * these therefore ends playing if focus is granted, or paused if it is denied.
     */
    override fun onSeekComplete() {
        //申请音频焦点
        mAudioFocus = if (audioFocusUtil.requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mediaPlayer?.start()
            callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PLAYING, false)
            playState = PlaybackStateCompat.STATE_PLAYING
            AUDIO_FOCUSED
        } else {
            mediaPlayer?.pause()
            callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PAUSED, false)
            playState = PlaybackStateCompat.STATE_PAUSED
            AUDIO_NO_FOCUS_NO_DUCK
        }
    }

    override fun onBufferingUpdate(percent: Int) {
        callBack.onBufferingUpdate(percent)
    }

    /**
     * Maps buffering start and end to BUFFERING and PLAYING. Returning false leaves the info
     * unhandled.
     */
    override fun onInfo(what: Int, extra: Int): Boolean {
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                playState = PlaybackStateCompat.STATE_BUFFERING
                callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_BUFFERING, false)
            }
            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                playState = PlaybackStateCompat.STATE_PLAYING
                callBack.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PLAYING, false)
            }
        }
        return false
    }

}
