/*
 * Plays audio in the background as a media browser service. Session callbacks, start intents,
 * headset taps and bus events all reach a few private actions that pick an item from the shared
 * QueueManager and have AudioPlayer play it. AudioPlayer reports back through PlaybackCallback,
 * and every outcome goes through updatePlaybackState, which rebuilds the session state, metadata
 * and notification from the current queue item. While playing, a loop saves the position in
 * seconds about once a second and sends progress and listening-time reports. mPlayState holds the
 * last published state, which toPlay reads to choose between resuming and restarting.
 */
package com.pelletro.player.audioplayservice

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.KeyEvent
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.RxBus
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.brarator.citicacademybase.utils.ToastUtils
import com.brarator.citicacademybase.utils.Utils
import com.pelletro.player.audioplayservice.audioplay.AlbumArtCache
import com.pelletro.player.audioplayservice.audioplay.AudioListProvider
import com.pelletro.player.audioplayservice.audioplay.AudioNotificationManager
import com.pelletro.player.audioplayservice.audioplay.AudioPlayUriProvider
import com.pelletro.player.audioplayservice.audioplay.AudioPlayer
import com.pelletro.player.audioplayservice.audioplay.PlayAudioBean
import com.pelletro.player.audioplayservice.audioplay.PlaybackCallback
import com.pelletro.player.audioplayservice.audioplay.QueueManager
import com.pelletro.player.present.CiticAudioPlayerServicePresenter
import com.pelletro.player.util.HttpProxyCacheUtils
import com.pelletro.player.view.audioplayer.AudioPlayerActivity
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import recording.DurationTrackerEvent
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 音频播放的服务
 * 音频播放主要的业务逻辑和流程
 *
 */
class CiticAudioPlayerService : MediaBrowserServiceCompat(), PlaybackCallback,
    AudioListProvider.OnPrepareListener, AlbumArtCache.FetchListener {
    /**
     * Created and activated in onCreate. Its token is published as sessionToken so browser clients
     * reach it, and onDestroy deactivates and releases it.
     */
    private lateinit var mSession: MediaSessionCompat
    /**
     * Handle of the progress loop, or null when no loop runs. Both schedulePlayProgressUpdate and
     * stopPlayProgressUpdate dispose it before replacing or clearing it, so at most one loop is
     * live at a time.
     */
    private var mPlayProgressSub: Disposable? = null
    /**
     * Last state handed to the session. toPlay reads its state to tell a paused item, which
     * resumes in place, from any other state, which starts the current item from its saved
     * position. Speed changes and the countdown timer rebuild it from its own state.
     */
    private lateinit var mPlayState: PlaybackStateCompat
    /**
     * releaseLock releases this lock only if it is held, then clears the field.
     */
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Refers to QueueManager itself rather than a new instance, so the current item and the list
     * are held by that shared object and not by this service.
     */
    private val mQueueManager = QueueManager
    /**
     * Built on first use with this service as both context and PlaybackCallback.
     * LazyThreadSafetyMode.NONE relies on first access happening on one thread; onCreate sets its
     * speed on the main thread.
     */
    private val mPlayer: AudioPlayer by lazy(LazyThreadSafetyMode.NONE) {
        AudioPlayer(this, this)
    }
    /**
     * getPlayStateExtras clears and refills this one Bundle each time, so the same Bundle object
     * is passed to every state builder here.
     */
    private val mPlayExtras = Bundle()
    /**
     * Built on first use; registered for noisy-audio and screen-off broadcasts in onCreate and
     * unregistered in onDestroy.
     */
    private val mReceiver: AudioPlayReceiver by lazy(LazyThreadSafetyMode.NONE) { AudioPlayReceiver() }
    /**
     * Last buffering percent from onBufferingUpdate, with values above 97 stored as 100. It goes
     * out in the state extras as AUDIO_BUFFER on the next state rebuild.
     */
    private var mLastPercent: Int = 0
    /**
     * Countdown value from the COUNT_DOWN_TIMER custom action, in minutes, published in the
     * extras. 0 means no timer. -1 means stop after the current item: onCompletion resets it to 0
     * and stops instead of playing on, and any manual skip or play-from-id resets it to 0.
     */
    private var downTime: Int = 0
    /**
     * Remaining countdown in milliseconds. It is set to the full length when a timer starts and
     * updated on each tick, published as COUNT_DOWN, and keeps its last value after the timer
     * ends.
     */
    private var countDownMillisUntilFinished: Long = 0
    /**
     * Listening-second counter sent as LEARN_REPORT_DURATION by realReadUplaod.
     */
    private var savePlayReadTime = 0L
    /**
     * Only one timer runs at a time, because onAudioCountDownTimer cancels the old one before
     * building a new one. onDestroy cancels it too.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var notificationManager: AudioNotificationManager
    /**
     * Every position saved through savePlayProgress is handed to this presenter. It is created in
     * onCreate and destroyed in onDestroy.
     */
    private var presenter: CiticAudioPlayerServicePresenter? = null

    // 耳机按键：单击播放/暂停，双击下一首，三击上一首
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each tap posts its message with a 500 ms delay. A tap that arrives while a message
            // is pending swaps it for the next stage, so only the last stage reached runs.
            when (msg.what) {
                toPlayOrPauseWhat -> {
                    LogUtils.LOGE("toPlayOrPauseWhat")
                    if (mPlayer.isPlaying) {
                        toPause()
                    } else {
                        toPlay()
                    }
                }
                toSkipToNextWhat -> {
                    LogUtils.LOGE("toSkipToNextWhat")
                    toSkipToNext()
                }
                toSkipToPreviousWhat -> {
                    LogUtils.LOGE("toSkipToPreviousWhat")
                    toSkipToPrevious()
                }
            }
            // Clears any leftover tap messages once an action has run, so the next tap starts
            // again at the single-tap stage.
            removeMessages(toPlayOrPauseWhat)
            removeMessages(toSkipToNextWhat)
            removeMessages(toSkipToPreviousWhat)
        }
    }
    /**
     * The handler reads these values only when messages are dispatched, after construction, so
     * they are already set even though they are declared below it.
     */
    private val toPlayOrPauseWhat = 101
    private val toSkipToNextWhat = 102
    private val toSkipToPreviousWhat = 103

    override fun onCreate() {
        super.onCreate()
        HttpProxyCacheUtils.init(application)
        presenter = CiticAudioPlayerServicePresenter(this)
        notificationManager = AudioNotificationManager(this)
        // The saved speed, 1.0 by default, seeds both the first published state and the player, so
        // the session and the audio agree from the start.
        val savePlaySpeed = SharedPreferenceUtils.getFloatValue(this, "playSpeed", 1.0f)
        // mPlayState must exist before any callback runs, because several paths read its state. It
        // starts as CONNECTING at position 0.
        mPlayState = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_CONNECTING, 0, savePlaySpeed)
            .setActions(getPlayStateActions())
            .setExtras(getPlayStateExtras())
            .build()
        mPlayer.speed = savePlaySpeed

        // Registers the @Subscribe methods below for bus delivery; onDestroy unregisters them.
        RxBus.getDefault().register(this)

        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 在API级别31及更高版本中，使用`FLAG_IMMUTABLE`标记
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        mSession = MediaSessionCompat(this, getString(R.string.app_name))
            .apply {
                // Tapping the session in a controller or notification opens the player screen
                // through this PendingIntent.
                setSessionActivity(
                    PendingIntent.getActivity(
                        this@CiticAudioPlayerService,
                        0,
                        AudioPlayerActivity.getOpenPlayIntent(this@CiticAudioPlayerService),
                        pendingFlags
                    )
                )
                // Local playback on the music stream, so volume keys and controllers adjust that
                // stream.
                setPlaybackToLocal(AudioManager.STREAM_MUSIC)
                isActive = true
            }
        // Exposes the session to MediaBrowser clients. The notification manager is given the same
        // token so its controls drive this session.
        sessionToken = mSession.sessionToken
        notificationManager.onCreate(mSession.sessionToken)

        // The main-looper Handler makes every session callback run on the main thread, the same
        // thread as the tap handler, the posted prepare results and the progress loop's observer.
        mSession.setCallback(object : MediaSessionCompat.Callback() {
            // Any custom command, whatever its name or extras, only publishes STOPPED at position
            // 0. It does not stop the player.
            override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, 0)
            }

            // Only headset-hook key-down events go through the tap handler; other keys and other
            // intents get the default handling.
            override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                if (Intent.ACTION_MEDIA_BUTTON == mediaButtonEvent?.action) {
                    val event: KeyEvent? =
                        mediaButtonEvent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
                    return event?.let {
                        if (it.keyCode == KeyEvent.KEYCODE_HEADSETHOOK && it.action == KeyEvent.ACTION_DOWN) {
                            // Example: three taps less than 500 ms apart. The first posts
                            // play/pause, the second finds it pending and replaces it with next,
                            // and the third replaces next with previous, which runs 500 ms later.
                            // A fourth tap while previous is pending matches no branch and is
                            // dropped, yet it still counts as handled.
                            if (handler.hasMessages(toSkipToNextWhat)) {
                                handler.removeMessages(toSkipToNextWhat)
                                handler.sendEmptyMessageDelayed(toSkipToPreviousWhat, 500)
                            } else if (handler.hasMessages(toPlayOrPauseWhat)) {
                                handler.removeMessages(toPlayOrPauseWhat)
                                handler.sendEmptyMessageDelayed(toSkipToNextWhat, 500)
                            } else if (!handler.hasMessages(toPlayOrPauseWhat) && !handler.hasMessages(
                                    toSkipToNextWhat
                                ) && !handler.hasMessages(toSkipToPreviousWhat)
                            ) {
                                handler.sendEmptyMessageDelayed(toPlayOrPauseWhat, 500)
                            }
                            true
                        } else {
                            super.onMediaButtonEvent(mediaButtonEvent)
                        }
                    } ?: super.onMediaButtonEvent(mediaButtonEvent)
                }
                return super.onMediaButtonEvent(mediaButtonEvent)
            }

            override fun onPlay() {
                toPlay()
            }

            override fun onPause() {
                toPause()
            }

            // Sends the duration report, then stops the loop, saves the position and stops the
            // player, and finally publishes STOPPED.
            override fun onStop() {
                uploadTracker()
                stopPlayProgressUpdate()
                // The position is read before the player stops, in whole seconds; for example,
                // 125,400 ms is saved as 125.
                val pos = (mPlayer.currentPosition / 1000).toInt()
                savePlayProgress(pos)
                updatePlayTime(pos, false, 7)
                mPlayer.stop()
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, mPlayer.currentPosition)
            }

            // Sends a "seek" duration report with the seconds counted so far, then zeroes the
            // counter so those seconds are not reported again. No position is saved here; the
            // progress loop saves the new position on its next tick, if the loop is running.
            override fun onSeekTo(pos: Long) {
                realReadUplaod("seek")
                savePlayReadTime = 0L
                updatePlayTime(
                    (mPlayer.currentPosition / 1000).toInt(),
                    false,
                    5
                )
                mPlayer.seekTo(pos)
            }

            override fun onSkipToPrevious() {
                toSkipToPrevious()
            }

            override fun onSkipToNext() {
                toSkipToNext()
            }

            // "ID" names the goods and "progress" overrides the saved position in seconds.
            // Bundle.getInt gives 0 for a missing key, so the -1 that keeps the saved position
            // comes only from null extras.
            override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
                val goodsID = extras?.getString("ID")
                val gotoPosition = extras?.getInt("progress") ?: -1
                // If the queue has no item matching both IDs, nothing happens.
                mQueueManager.findMusicByID(goodsID, mediaId)?.apply {
                    if (gotoPosition != -1) {
                        playTime = gotoPosition
                    }
                    // For the item already current, playback starts only if the player is idle. A
                    // saved position at or past the length restarts from 0; for example, playTime
                    // 300 with mediaLength 300 starts at 0.
                    if (TextUtils.equals(
                            goodsID,
                            mQueueManager.getCurrentAudioBean()?.goodsID
                        ) && TextUtils.equals(
                            mediaId,
                            mQueueManager.getCurrentAudioBean()?.audioID
                        )
                    ) {
                        if (!mPlayer.isPlaying) {
                            audioPlay(
                                this,
                                if (this.playTime < this.mediaLength) this.playTime else 0
                            )
                        }
                        return
                    }
                    // The position is saved before changePlayItem, because savePlayProgress writes
                    // to whichever item is current; doing it afterwards would put the old position
                    // on the new item.
                    updatePlayTime(
                        (mPlayer.currentPosition / 1000).toInt(),
                        false,
                        7
                    )
                    savePlayProgress((mPlayer.currentPosition / 1000).toInt())

                    mQueueManager.changePlayItem(goodsID, mediaId)
                    this@apply.apply {
                        // Same rule as above: a finished item starts again from 0, otherwise it
                        // starts from its saved seconds, which the state gets in milliseconds.
                        val startPos = if (this@apply.playTime >= this.mediaLength) 0 else {
                            this@apply.playTime
                        }
                        updatePlaybackState(
                            PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM,
                            startPos * 1000L
                        )
                        audioPlay(this@apply, startPos)
                        updatePlayTime(
                            startPos,
                            true,
                            7
                        )
                        savePlayProgress(startPos)
                        // A manual item change cancels the pending stop-after-this-item choice.
                        if (downTime == -1) { downTime = 0 }
                    }
                }
            }

            override fun onFastForward() {
                // Only the tracking call happens here; the jump size is set inside AudioPlayer.
                updatePlayTime(
                    (mPlayer.currentPosition / 1000).toInt(),
                    false,
                    5
                )
                mPlayer.onFastForward()
            }

            override fun onRewind() {
                updatePlayTime(
                    (mPlayer.currentPosition / 1000).toInt(),
                    false,
                    5
                )
                mPlayer.onRewind()
            }

            override fun onCustomAction(action: String?, extras: Bundle?) {
                // The speed is saved under "playSpeed", so onCreate restores it next time. The
                // state is rebuilt with the same state code and current position, so only the
                // speed and extras change. With null extras the speed is 1.0.
                if (action == ACTION_PLAY_SPEED) {
                    val speed = extras?.getFloat(ACTION_PLAY_SPEED) ?: 1.0f
                    SharedPreferenceUtils.saveFloatValue(this@CiticAudioPlayerService, "playSpeed", speed)
                    mPlayer.speed = speed
                    mPlayState = PlaybackStateCompat.Builder()
                        .setState(mPlayState.state, mPlayer.currentPosition, speed)
                        .setActions(getPlayStateActions())
                        .setExtras(getPlayStateExtras())
                        .build()
                    mSession.setPlaybackState(mPlayState)
                } else if (action == COUNT_DOWN_TIMER) {
                    // The value is in minutes. Null extras give 0, which cancels any running
                    // timer.
                    onAudioCountDownTimer(extras?.getInt(COUNT_DOWN_TIMER) ?: 0)
                }
            }
        }, Handler(mainLooper))

        // An explicit broadcast to androidx MediaButtonReceiver, registered on the session so
        // media button events can reach it through this PendingIntent.
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
            setClass(
                this@CiticAudioPlayerService,
                MediaButtonReceiver::class.java
            )
        }
        // FLAG_IMMUTABLE is required on API 31 and up; older versions get no flags.
        val pendingFlags2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 在API级别31及更高版本中，使用`FLAG_IMMUTABLE`标记
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
        val mediaPI = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, pendingFlags2)
        mSession.setMediaButtonReceiver(mediaPI)

        // Noisy-audio pauses playback, and screen-off republishes the current state; see
        // AudioPlayReceiver.
        val filter = IntentFilter().apply {
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        registerReceiver(mReceiver, filter)
    }

    override fun onDestroy() {
        // Teardown stops the bus, the broadcasts, the loop and the timer before the session and
        // player are released, so no late callback publishes to a released session.
        super.onDestroy()
        notificationManager.onDestroy()
        RxBus.getDefault().unregister(this)
        unregisterReceiver(mReceiver)
        mPlayProgressSub?.dispose()
        mPlayProgressSub = null
        countDownTimer?.cancel()
        mSession.isActive = false
        mSession.release()
        mPlayer.onDestroy()
        releaseLock()
        presenter?.onDestroy()
    }

    /**
     * progress is in seconds and is passed to the player in milliseconds. An item that fails
     * canPlay stops the player and publishes ERROR at 0 without touching its saved position.
     */
    private fun audioPlay(audioBean: PlayAudioBean, progress: Int) {
        //播放item
        if (!audioBean.canPlay()) {
            //播放过期商品，更新播放状态
            mPlayer.stop()
            updatePlaybackState(PlaybackStateCompat.STATE_ERROR, 0)
            LogUtils.LOGE("播放商品过期:${audioBean.audioTitle}")
        } else {
            // playUri runs inside the callback given to getAudioPlayUri, whenever the provider
            // calls it with the resolved URI. durationEvent.start below is called right after the
            // request, not when sound starts.
            AudioPlayUriProvider.getAudioPlayUri(
                audioBean.goodsID,
                audioBean.audioID,
                audioBean.url,
                audioBean.audioUrl
            ) {
                mPlayer.playUri(it, progress * 1000L)
            }
            durationEvent.start()
        }
    }

    /**
     * 音频数据准备完成
     */
    override fun onPrepared(goodsID: String, itemID: String) {
        // Moves the work to the main looper, where all other state changes run. Posted runnables
        // skip handleMessage, so pending headset-tap messages are left alone.
        handler.post {
            mQueueManager.changePlayItem(goodsID, itemID)
            // CONNECTING is published right after the switch, then SKIPPING_TO_QUEUE_ITEM at the
            // saved position, before the player is asked to play.
            updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING, 0)
            // 只要获得了音频列表，音频准备完成就可以开始播放
            mQueueManager.getCurrentAudioBean()?.apply {
                updatePlaybackState(
                    PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM,
                    this.playTime * 1000L
                )
                audioPlay(this, this.playTime)
                updatePlayTime(
                    this.playTime,
                    true,
                    1
                )
                savePlayProgress(this.playTime)
            } ?: run {
                // If the list yields no current item, playback stops and the service leaves the
                // foreground.
                mPlayer.stop()
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, mPlayer.currentPosition)
                stopForeground(true)
            }
        }
    }

    /**
     * 开始播放
     */
    private fun toPlay() {
        uploadTracker()
        // A PAUSED state means the player still holds the item, so it resumes in place. Any other
        // state loads the current item through audioPlay.
        if (mPlayState.state == PlaybackStateCompat.STATE_PAUSED) {
            mPlayer.start()
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, mPlayer.currentPosition)
        } else {
            var item = mQueueManager.getCurrentAudioBean()
            if (item != null) {
                // A finished item, with playTime at or past mediaLength, moves to the next item
                // when there is one; otherwise the same item replays from 0. Example: playTime 600
                // and mediaLength 600 with no next item restarts it at 0.
                if (item.playTime >= item.mediaLength) { //如果播放完成，
                    if (mQueueManager.canNext()) {
                        item = mQueueManager.getNext()
                    }
                    if (item != null) {
                        mQueueManager.changePlayItem(item.goodsID, item.audioID)
                        updatePlayTime(0, true, 1)
                        savePlayProgress(0)
                        updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM, 0)
                        audioPlay(item, 0)
                    }
                } else {
                    // An unfinished item starts from its saved seconds; the state shows 0 until
                    // the player reports.
                    updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM, 0)
                    audioPlay(item, item.playTime)
                    updatePlayTime(item.playTime, true, 1)
                    savePlayProgress(item.playTime)
                }
            }
        }
        // Runs on every path, including when there is no current item.
        durationEvent.start()
    }

    /**
     * 暂停播放，保存播放进度
     */
    private fun toPause() {
        // The save and the pause bus message happen only while something plays. The bus text is
        // "goodsID,audioID,false,cover", and a null field becomes the text "null".
        if (mPlayer.isPlaying && mQueueManager.getCurrentAudioBean() != null) {
            uploadTracker()
            LogUtils.LOGE("toPause")
            mPlayer.pause()
            updatePlayTime(
                (mPlayer.currentPosition / 1000).toInt(),
                false,
                1
            )
            savePlayProgress((mPlayer.currentPosition / 1000).toInt())
            RxBus.getDefault().post(
                "TAG_RXBUS_PLAYER_PAUSE",
                mQueueManager.getCurrentAudioBean()?.goodsID.toString() + "," + mQueueManager.getCurrentAudioBean()?.audioID.toString() + ",false," + mQueueManager.getCurrentAudioBean()?.audioCover.toString()
            )
        }
        // PAUSED is published even if nothing was playing, so the next toPlay takes the resume
        // branch and calls start on the player.
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, mPlayer.currentPosition)
    }

    /**
     * 上一首
     */
    private fun toSkipToPrevious() {
        // getLast returning null makes this a no-op. The outgoing item's position is saved before
        // changePlayItem, then the new item gets position 0 and starts from the top.
        mQueueManager.getLast()?.let { item ->
            LogUtils.LOGE("item=$item")
            uploadTracker()
            updatePlayTime(
                (mPlayer.currentPosition / 1000).toInt(),
                false,
                7
            )
            savePlayProgress((mPlayer.currentPosition / 1000).toInt())

            mQueueManager.changePlayItem(item.goodsID, item.audioID)
            updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, 0)
            updatePlayTime(0, true, 7)
            savePlayProgress(0)
            audioPlay(item, 0)
            // A manual skip cancels the pending stop-after-this-item choice.
            if (downTime == -1) { downTime = 0 }
        }
    }

    /**
     * 下一首
     */
    private fun toSkipToNext() {
        // At the end of the queue this wraps to the first playable item; with none, nothing
        // happens.
        if (mQueueManager.canNext()) {
            mQueueManager.getNext()?.let { item ->
                uploadTracker()
                updatePlayTime(
                    (mPlayer.currentPosition / 1000).toInt(),
                    false,
                    7
                )
                // Saved before changePlayItem so the outgoing item keeps its place; the incoming
                // item is then set to 0.
                savePlayProgress((mPlayer.currentPosition / 1000).toInt())

                mQueueManager.changePlayItem(item.goodsID, item.audioID)
                audioPlay(item, 0)
                updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, 0)
                updatePlayTime(0, true, 7)
                savePlayProgress(0)
                if (downTime == -1) { downTime = 0 }
            }
        } else {
            // The same steps as above, using the first playable item as the target.
            mQueueManager.getFirstCanPlay()?.let { item ->
                uploadTracker()
                updatePlayTime(
                    (mPlayer.currentPosition / 1000).toInt(),
                    false,
                    7
                )
                savePlayProgress((mPlayer.currentPosition / 1000).toInt())
                mQueueManager.changePlayItem(item.goodsID, item.audioID)
                audioPlay(item, 0)
                updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, 0)
                updatePlayTime(0, true, 7)
                savePlayProgress(0)
                if (downTime == -1) { downTime = 0 }
            }
        }
    }

    /**
     * 播放列表错误
     */
    override fun onPrepareError(msg: String?) {
        // The toast runs on the main looper; a null or empty message gets a default text.
        handler.post {
            ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "没找到可以播放的音频" else msg)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //启动以后，客户端就必须以action的方式传递给播放服务
        when (intent?.getStringExtra(ACTION_KEY)) {
            ACTION_PLAY_NEXT -> {
                toSkipToNext()
                return Service.START_NOT_STICKY
            }
            ACTION_PLAY_PREVIOUS -> {
                toSkipToPrevious()
                return Service.START_NOT_STICKY
            }
            ACTION_PLAY_START -> {
                toPlay()
                return Service.START_NOT_STICKY
            }
            ACTION_PLAY_PAUSE -> {
                toPause()
                return Service.START_NOT_STICKY
            }
            ACTION_PLAY_GOODS -> {
                // The keys read below match those written by getPlayGoodsActionIntent.
                getLock(this)
                val goodsID = intent!!.getStringExtra("ID")
                val goodsType = intent.getIntExtra("GOODS_TYPE", -1)
                val itemID = intent.getStringExtra("MUSIC_ID")
                val albumID = intent.getStringExtra("ALBUM_ID")
                val sequenceFlag = intent.getIntExtra("KEY_SEQUENCE", -1)
                val item = mQueueManager.getCurrentAudioBean()
                // Switching to a different item while playing saves and stops the old one first.
                // Asking again for the item that is playing leaves the player running while the
                // list reloads.
                if (mPlayer.isPlaying && (!TextUtils.equals(
                        item?.goodsID,
                        goodsID
                    ) || !TextUtils.equals(item?.audioID, itemID))
                ) {
                    savePlayProgress((mPlayer.currentPosition / 1000).toInt())
                    updatePlayTime(
                            (mPlayer.currentPosition / 1000).toInt(),
                            false,
                            7
                    )
                    mPlayer.stop()
                    updatePlaybackState(
                        PlaybackStateCompat.STATE_STOPPED,
                        mPlayer.currentPosition
                    )
                }
                // This service is passed as the list provider's OnPrepareListener, so results come
                // back through onPrepared or onPrepareError.
                AudioListProvider.setAudioList(
                    mQueueManager,
                    ACTION_PLAY_GOODS,
                    goodsID,
                    goodsType,
                    itemID,
                    albumID,
                    sequenceFlag,
                    this@CiticAudioPlayerService
                )
                // Only this command and the recent-list command return START_STICKY; the others
                // return START_NOT_STICKY.
                return Service.START_STICKY
            }
            ACTION_PLAY_STOP -> {
                LogUtils.LOGE("收到停止播放命令")
                // The position is saved and the player stopped only while playing. The loop is
                // always stopped and the service always leaves the foreground.
                if (mPlayer.isPlaying) {
                    savePlayProgress((mPlayer.currentPosition / 1000).toInt())
                    updatePlayTime(
                        (mPlayer.currentPosition / 1000).toInt(),
                        false,
                        3
                    )
                    mPlayer.stop()
                    updatePlaybackState(
                        PlaybackStateCompat.STATE_STOPPED,
                        mPlayer.currentPosition
                    )
                    uploadTracker()
                }
                stopPlayProgressUpdate()
                stopForeground(true)
                return Service.START_NOT_STICKY
            }
            ACTION_PLAY_RECENT -> {
                // While playing, the current state is republished and the list is refreshed with
                // the update action, which passes no IDs; otherwise the recent list is loaded with
                // the recent action.
                if (mPlayer.isPlaying) {
                    updatePlaybackState(
                        PlaybackStateCompat.STATE_PLAYING,
                        mPlayer.currentPosition
                    )
                    AudioListProvider.setAudioList(
                        mQueueManager,
                        ACTION_UPDATE_PLAY_ITEM_LIST,
                        null,
                        null,
                        null,
                        null,
                        -1,
                        this@CiticAudioPlayerService
                    )
                } else {
                    AudioListProvider.setAudioList(
                        mQueueManager,
                        ACTION_PLAY_RECENT,
                        null,
                        null,
                        null,
                        null,
                        -1,
                        this@CiticAudioPlayerService
                    )
                }
                return Service.START_STICKY
            }
            else -> {
                mPlayer.stop()
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, mPlayer.currentPosition)
                stopForeground(true)
                return Service.START_NOT_STICKY
            }
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // An empty parentId gets an empty list; any other id gets the whole queue.
        if (TextUtils.isEmpty(parentId)) {
            result.sendResult(ArrayList())
        } else {
            result.sendResult(mQueueManager.getMediaItemList())
        }
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Every client gets the same root, named after the app's name string.
        return BrowserRoot(getString(R.string.app_name), null)
    }

    override fun onCompletion() {
        // "exit" marks this report as the end of the item; a normal stop reports "pause".
        stopPlayProgressUpdate("exit")
        uploadTracker()
        var item = mQueueManager.getCurrentAudioBean()
        updatePlayTime(item?.mediaLength ?: 0, false, 6)
        LogUtils.LOGE("播放完毕保存进度")
        // Saving the full length marks the item finished, so a later toPlay on it takes the
        // finished branch instead of resuming at the end.
        savePlayProgress(item?.mediaLength ?: 0)
        // The next item is read twice, and the second result is used. It becomes current and is
        // saved at 0 before playback starts.
        if (mQueueManager.getNext() != null) {
            item = mQueueManager.getNext()!!
            mQueueManager.changePlayItem(item.goodsID, item.audioID)
            LogUtils.LOGE("播放完，开始播放下一首保存进度")
            savePlayProgress(0)
            updatePlayTime(0, true, 6)
            updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, 0)
            // With stop-after-this-item set (-1), the choice is consumed and playback stops at 0
            // instead of starting the next item.
            if (downTime == -1) {
                downTime = 0
                mPlayer.seekTo(0)
                mPlayer.stop()
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, mPlayer.currentPosition)
                stopForeground(true)
            } else {
                audioPlay(item, 0)
            }
        } else {
            // At the end of the queue this wraps to the first playable item, under the same
            // stop-after-this-item rule.
            mQueueManager.getFirstCanPlay()?.let { firstPlayMusic ->
                mQueueManager.changePlayItem(firstPlayMusic.goodsID, firstPlayMusic.audioID)
                savePlayProgress(0)
                updatePlayTime(0, true, 6)
                updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, 0)
                if (downTime == -1) {
                    downTime = 0
                    mPlayer.seekTo(0)
                    mPlayer.stop()
                    updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, mPlayer.currentPosition)
                    stopForeground(true)
                } else {
                    audioPlay(firstPlayMusic, 0)
                }
            }
        }
    }

    /**
     * The reported state is republished to the session only when fromUser is false. Every branch
     * posts a bus message in the form "goodsID,audioID,true|false,cover".
     */
    override fun onPlaybackStatusChanged(state: Int, fromUser: Boolean) {
        mQueueManager.getCurrentAudioBean()?.let { item ->
            when (state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    RxBus.getDefault().post(
                        "TAG_RXBUS_PLAYER_START",
                        item.goodsID.toString() + "," + item.audioID.toString() + ",true," + item.audioCover.toString()
                    )
                    // Only PLAYING starts the progress loop; every other state stops it.
                    if (!fromUser) {
                        updatePlayTime(
                            (mPlayer.currentPosition / 1000).toInt(),
                            true,
                            -1
                        )
                    }
                    schedulePlayProgressUpdate()
                }
                PlaybackStateCompat.STATE_STOPPED -> {
                    stopPlayProgressUpdate()
                    updatePlayTime(
                        (mPlayer.currentPosition / 1000).toInt(),
                        false,
                        3
                    )
                    RxBus.getDefault().post(
                        "TAG_RXBUS_PLAYER_PAUSE",
                        item.goodsID.toString() + "," + item.audioID.toString() + ",false," + item.audioCover.toString()
                    )
                    if (!fromUser) {
                        updatePlaybackState(state, mPlayer.currentPosition)
                        stopForeground(true)
                    }
                    // Returns early because STOPPED already published the state above, so the
                    // shared publish below is skipped.
                    return
                }
                else -> {
                    stopPlayProgressUpdate()
                    if (!fromUser) {
                        updatePlayTime(
                            (mPlayer.currentPosition / 1000).toInt(),
                            false,
                            if (state == PlaybackStateCompat.STATE_BUFFERING) 0 else 3
                        )
                    }
                    RxBus.getDefault().post(
                        "TAG_RXBUS_PLAYER_PAUSE",
                        item.goodsID.toString() + "," + item.audioID.toString() + ",false," + item.audioCover.toString()
                    )
                }
            }
            if (!fromUser) {
                updatePlaybackState(state, mPlayer.currentPosition)
            }
        } ?: run {
            // With no current item, the metadata is cleared and STOPPED published whatever the
            // player reported.
            mSession.setMetadata(null)
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, mPlayer.currentPosition)
        }
    }

    override fun onError(error: String) {
        updatePlayTime(
            (mPlayer.currentPosition / 1000).toInt(),
            false,
            4
        )
        // The position is saved only when it is above 0, so an error before playback starts leaves
        // the saved progress unchanged.
        if (mPlayer.currentPosition > 0) {
            savePlayProgress((mPlayer.currentPosition / 1000).toInt())
        }
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR, mPlayer.currentPosition)
        val currentUri = mPlayer.currentUri
        val errorInfo = StringBuilder()
        // The log line joins the player's current URI, the network type and the error text,
        // wrapped in an IOException for the logger.
        errorInfo.append("播放错误:").append("播放地址=").append("$currentUri")
            .append("\t").append("网络情况=${Utils.networkType(this)}")
            .append("\t")
            .append(error)
        LogUtils.LOGE("播放错误", IOException(errorInfo.toString()))
        RxBus.getDefault().post(
            "TAG_RXBUS_PLAYER_PAUSE",
            mQueueManager.getCurrentAudioBean()?.goodsID.toString() + "," + mQueueManager.getCurrentAudioBean()?.audioID.toString() + ",false," + mQueueManager.getCurrentAudioBean()?.audioCover.toString()
        )
    }

    override fun onBufferingUpdate(percent: Int) {
        //缓冲进度回调
        if (percent != mLastPercent) {
            // Stored only; the value is published on the next state rebuild. Example: 98 is stored
            // as 100.
            mLastPercent = if (percent > 97) 100 else percent
        }
    }

    override fun onFetchedBigImage(bitmap: Bitmap) {
        // 使用大图
        mSession.setMetadata(mQueueManager.createMetadata(bitmap))
    }

    override fun onFetchedIconImage(artUrl: Bitmap) {
        notificationManager.onFetchedIconImage(artUrl)
    }

    /**
     * 获取播放服务支持的操作
     */
    private fun getPlayStateActions(): Long {
        // Built from the player's live isPlaying at build time, not from the state being
        // published. Play/pause is always offered.
        var actions: Long = if (mPlayer.isPlaying) {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PAUSE
        } else {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY
        }
        if (mQueueManager.canNext()) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }
        // Skip actions are offered only when the queue allows them.
        return if (mQueueManager.canPrevious()) {
            actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        } else actions
    }

    /**
     * 获取播放服务附属信息
     */
    private fun getPlayStateExtras(): Bundle {
        // ID and MUSIC_ID are present only when there is a current item; the timer, countdown and
        // buffer values are always written.
        mPlayExtras.clear()
        mQueueManager.getCurrentAudioBean()?.let{
            mPlayExtras.putString("ID", it.goodsID)
            mPlayExtras.putString("MUSIC_ID", it.audioID)
        }
        mPlayExtras.putInt(COUNT_DOWN_TIMER, downTime)
        mPlayExtras.putLong(COUNT_DOWN, countDownMillisUntilFinished)
        mPlayExtras.putInt(AUDIO_BUFFER, mLastPercent)
        return mPlayExtras
    }

    /**
     * 进度保存，秒为单位
     */
    private fun savePlayProgress(playProgress: Int) {
        // The in-memory playTime is updated first, so toPlay and play-from-id see the new value at
        // once, and the presenter then stores it. With no current item, nothing is saved.
        mQueueManager.getCurrentAudioBean()?.let{ audio ->
            audio.playTime = playProgress
            presenter?.savePlayTimeToDB(audio, playProgress)
        }
    }

    /**
     * 播放进度存入数据库后发出更新通知
     */
    fun onDBSavedPlayProgress(goodsID: String, itemID: String, progress: Int) {
        // Relays a stored position on the bus as "goodsID,itemID,progress", with progress in
        // seconds.
        RxBus.getDefault().post(
            "STORAGE_UPDATE_MEDIA_PLAY_TIME", "$goodsID,$itemID,$progress"
        )
    }

    /**
     * 轮询播放进度，保存到数据库
     */
    private fun schedulePlayProgressUpdate() {
        // Any earlier loop is disposed first. The "enter" report carries whatever the counter
        // holds at that moment.
        mPlayProgressSub?.dispose()
        mPlayProgressSub = null
        realReadUplaod("enter")
        realReadUploadRN("play")
        if (mPlayProgressSub == null || mPlayProgressSub!!.isDisposed) {
            // just("") with a 1-second delay, repeated, yields about one tick a second; observeOn
            // puts each tick on the main thread with the player and the session.
            mPlayProgressSub =
                Observable.just("")
                    .subscribeOn(Schedulers.newThread())
                    .delay(1, TimeUnit.SECONDS)
                    .repeat()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy {
                            // Saves the live position each tick, so an unexpected exit loses at
                            // most about a second.
                            savePlayProgress((mPlayer.currentPosition / 1000).toInt())
                            // Counts seconds listened since the last duration report. It is reset
                            // by the 30-second report, by a seek, and by stopPlayProgressUpdate
                            // when that sends a report.
                            savePlayReadTime += 1
                            realReadUploadRN("playing")
                            // 每播放30秒上报一次时长
                            if (savePlayReadTime >= 30) {
                                realReadUplaod("learn")
                                savePlayReadTime = 0L
                            }
                    }
        }
    }

    /**
     * 客态埋点更新
     */
    private fun realReadUploadRN(playStatus: String) {
        // Does nothing without a current item. The play status maps to "1", "2" or "3", and any
        // other value to "-1". currentTime is the item's in-memory playTime, which the progress
        // loop refreshes each tick.
        mQueueManager.getCurrentAudioBean()?.let { media ->
            CC.obtainBuilder("CC_APP")
                .setContext(this@CiticAudioPlayerService)
                .setActionName("APP_PLAY_PROGRESS")
                .addParam("APP_PLAY_EVENT_NAME", "getPlaybackStatus")
                .addParam("APP_PLAY_MAP", mapOf(
                    Pair("id", media.resourceNum),
                    Pair("type", media.goodsType),
                    Pair("playStatus", when (playStatus) {
                        "play" -> "1"
                        "playing" -> "2"
                        "paused" -> "3"
                        else -> "-1"
                    }),
                    Pair("currentTime", media.playTime),
                    Pair("extraParams", mapOf(
                        Pair("title", media.audioTitle),
                        Pair("cover", media.audioCover),
                        Pair("length", media.mediaLength),
                        Pair("url", media.audioUrl),
                        Pair("resourceNum", media.resourceNum)
                    ))
                ))
                .build().callAsync()
        }
    }

    /**
     * 停止进度轮询并上报时长
     */
    private fun stopPlayProgressUpdate(eventType: String = "pause") {
        // The "paused" status goes out on every call, even when no loop was running.
        realReadUploadRN("paused") //客态暂停
        mPlayProgressSub?.dispose()
        mPlayProgressSub = null
        // A count of 0 or 1 is neither reported nor reset, so a single counted second carries over
        // into the next report.
        if (savePlayReadTime > 1) {
            realReadUplaod(eventType) //添加时长埋点上报
            savePlayReadTime = 0L
        }
    }

    /**
     * 阅读时长上报
     */
    private fun realReadUplaod(eventType: String) {
        // Does nothing without a current item. For goodsType 5 the resource number is goodsID; for
        // other types it is resourceNum.
        mQueueManager.getCurrentAudioBean()?.let { media ->
            CC.obtainBuilder("USER")
                .setContext(this@CiticAudioPlayerService)
                .setActionName("USERACTION_UPLOAD_READER_DURATION")
                .addParam("LEARN_REPORT_RESOURCE_NUM", if (media.goodsType == 5) {
                    media.goodsID
                } else {
                    media.resourceNum
                })
                .addParam("LEARN_REPORT_RESOURCE_NAME", media.goodsName)
                .addParam("LEARN_REPORT_RESOURCE_TYPE", when (media.goodsType) {
                    5 -> "Course"
                    3, 7, 8 -> "Ai"
                    2 -> "BookShortIntroAudio"
                    4 -> "Abook"
                    else -> ""
                })
                .addParam("LEARN_REPORT_EVENT_TYPE", eventType)
                .addParam("LEARN_REPORT_DURATION", savePlayReadTime)
                .addParam("LEARN_REPORT_PROGRESS", (mPlayer.currentPosition / 1000).toDouble())
                .addParam("LEARN_REPORT_TOTAL_DURATION", media.mediaLength.toLong())
                .addParam("LEARN_REPORT_CHAPTER_NUM", media.audioID)
                .build().callAsync()
        }
    }

    /**
     * 开启计时器
     */
    private fun onAudioCountDownTimer(time: Int) {
        // Choosing the same value again does nothing, so a running timer is not restarted.
        if (time != downTime) {
            downTime = time
            countDownTimer?.cancel()
            // 0 and -1 only cancel; -1 is then consumed by onCompletion. Example: 15 gives 900,000
            // ms with 1-second ticks.
            if (time != -1 && time != 0) {
                countDownMillisUntilFinished = time * 60 * 1000L
                countDownTimer = object : CountDownTimer(countDownMillisUntilFinished, 1000) {
                    // When the time runs out, the timer marker is cleared and playback stops.
                    override fun onFinish() {
                        downTime = 0
                        mPlayer.stop()
                        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, mPlayer.currentPosition)
                        stopForeground(true)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        this@CiticAudioPlayerService.countDownMillisUntilFinished = millisUntilFinished
                    }
                }
                countDownTimer?.start()
            }
            // Republishes the same state so the new downTime and countdown reach the extras.
            updatePlaybackState(mPlayState.state, mPlayer.currentPosition)
        }
    }

    /**
     * 播放服务更新播放状态
     *
     * position 音频播放位置，单位为毫秒
     */
    private fun updatePlaybackState(state: Int, position: Long) {
        // The requested state applies only when there is a current item. Otherwise NONE at
        // position 0 is published, the metadata is cleared and the notification is left as it was.
        mQueueManager.getCurrentAudioBean()?.apply {
            // The metadata uses whatever getBigImage returns now. This service is also passed as
            // its FetchListener, so onFetchedBigImage may replace the metadata later.
            mSession.setMetadata(
                mQueueManager.createMetadata(AlbumArtCache.getBigImage(this@CiticAudioPlayerService, this.audioCover, this@CiticAudioPlayerService)
                )
            )
            // Speed comes from the player, and actions and extras are rebuilt on every call, so
            // the session always gets fresh queue and timer data.
            mPlayState = PlaybackStateCompat.Builder()
                .setState(state, position, mPlayer.speed)
                .setActions(getPlayStateActions())
                .setExtras(getPlayStateExtras())
                .build()
            mSession.setPlaybackState(mPlayState)
            notificationManager.startNotification(
                this.goodsName,
                this.audioTitle,
                this.audioCover,
                mPlayState
            )
        } ?: run {
            mPlayState = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, mPlayer.speed)
                .setActions(getPlayStateActions())
                .setExtras(getPlayStateExtras())
                .build()
            mSession.setMetadata(null)
            mSession.setPlaybackState(mPlayState)
        }
    }

    inner class AudioPlayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    mQueueManager.getCurrentAudioBean()?.let {
                        // Republishes the current state, which also refreshes the notification,
                        // when there is a current item.
                        updatePlaybackState(mPlayState.state, mPlayer.currentPosition)
                    }
                }
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    // Pauses the player directly rather than through toPause, so no position is
                    // saved and no pause bus message is posted here.
                    if (mPlayer.isPlaying) {
                        mPlayer.pause()
                        updatePlaybackState(
                            PlaybackStateCompat.STATE_PAUSED,
                            mPlayer.currentPosition
                        )
                    }
                }
            }
        }
    }

    /**
     * 下载列表更新状态
     */
    @Subscribe(tags = [Tag("TAG_RXBUX_DOWNLOAD_STATUS")])
    fun onDownloadListProgress(bean: String?) {
        // The message is split on "&" and each piece goes to onDownloadDone. This method and
        // onDownloadDone share one tag, so a message with no "&" is handled by onDownloadDone
        // alone.
        if (!TextUtils.isEmpty(bean) && bean?.contains("&") == true) {
            val beansList = bean?.split("&")
            beansList?.forEach { bean ->
                onDownloadDone(bean)
            }
        }
    }

    /**
     * 下载状态更新。下载成功更新播放器
     */
    @Subscribe(tags = [Tag("TAG_RXBUX_DOWNLOAD_STATUS")])
    fun onDownloadDone(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            // Expects "goodsID,itemID,status"; missing fields become empty IDs and the status
            // "DEFAULT", and only "DONE" acts.
            val stringList = msg!!.split(",")
            val goodsID = stringList.getOrNull(0) ?: ""
            val itemID = stringList.getOrNull(1) ?: ""
            val status = stringList.getOrNull(2) ?: "DEFAULT"
            if (TextUtils.equals("DONE", status)) {
                mQueueManager.findAudioItem {
                    TextUtils.equals(it.goodsID, goodsID) && TextUtils.equals(it.audioID, itemID)
                }?.apply {
                    // If the finished download is the playing item, it restarts from the same
                    // whole second so the URI is resolved again; for example, 83,700 ms restarts
                    // at 83 s. If it is current but not playing, the player is only stopped.
                    if (mQueueManager.getCurrentAudioBean() == this && mPlayer.isPlaying) {
                        val obtainProgress = mPlayer.currentPosition
                        mPlayer.stop()
                        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, obtainProgress)
                        audioPlay(this, (obtainProgress / 1000).toInt())
                    } else if (mQueueManager.getCurrentAudioBean() == this) {
                        val obtainProgress = mPlayer.currentPosition
                        mPlayer.stop()
                        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, obtainProgress)
                    }
                }
            }
        }
    }

    /**
     * 播放服务，播放/退出应用/播放停止 暂停
     */
    @Subscribe(
        tags = [
            Tag("TAG_PAUSE_PLAYING"),
            Tag("TAG_RXBUS_EXIT_USER"),
            Tag("EXIT_APP"),
            Tag("TAG_RXBUS_PLAYER_STOP")
        ]
    )
    fun onPauseNeed(msg: String) {
        // Deactivates the session and stops the player for every listed tag; only "EXIT_APP" also
        // calls uploadTracker.
        mSession.isActive = false
        mPlayer.stop()
        stopForeground(true)
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, 0)
        if (msg == "EXIT_APP") {
            uploadTracker()
        }
    }

    @Synchronized
    private fun getLock(context: Context) {
        // 目前不获取唤醒锁
    }

    @Synchronized
    private fun releaseLock() {
        // Releases only a held lock, then clears the field whether it was held or not.
        mWakeLock?.apply {
            if (this.isHeld) {
                mWakeLock?.release()
            }
            mWakeLock = null
        }
    }

    private fun updatePlayTime(time: Int, isPlaying: Boolean, status: Int) {
    }

    private fun uploadTracker() {
    }

    companion object {

        /**
         * Key of the extra that onStartCommand reads to pick a command.
         */
        private const val ACTION_KEY = "com.pelletro.player.audioplayservice.ACTION_KEY"
        private const val ACTION_PLAY_STOP =
            "com.pelletro.player.audioplayservice.ACTION_PLAY_STOP"
        private const val ACTION_PLAY_PAUSE =
            "com.pelletro.player.audioplayservice.ACTION_PLAY_PAUSE"
        private const val ACTION_PLAY_START =
            "com.pelletro.player.audioplayservice.ACTION_PLAY_START"
        private const val ACTION_PLAY_NEXT =
            "com.pelletro.player.audioplayservice.ACTION_PLAY_NEXT"
        const val ACTION_PLAY_GOODS = "ACTION_PLAY_GOODS"
        private const val ACTION_PLAY_PREVIOUS =
            "com.pelletro.player.audioplayservice.ACTION_PLAY_PREVIOUS"
        const val ACTION_PLAY_RECENT = "ACTION_PLAY_RECENT"
        const val ACTION_UPDATE_PLAY_ITEM_LIST =
            "ACTION_UPDATE_PLAY_ITEM_LIST"
        const val ACTION_PLAY_SPEED = "com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED"
        const val COUNT_DOWN_TIMER = "COUNT_DOWN_TIMER"
        const val COUNT_DOWN = "COUNT_DOWN"
        const val AUDIO_BUFFER = "AUDIO_BUFFER"

        /**
         * Held in the companion, so one tracker serves every service instance; by lazy builds it
         * on first start.
         */
        private val durationEvent by lazy { DurationTrackerEvent() }

        @JvmStatic
        private fun getActionIntent(context: Context, action: String): Intent {
            // An explicit intent for this service, with the command stored in the ACTION_KEY extra
            // rather than the intent action.
            return Intent(context, CiticAudioPlayerService::class.java).apply {
                putExtra(ACTION_KEY, action)
            }
        }

        @JvmStatic
        fun getStopIntent(context: Context): Intent {
            return getActionIntent(context, ACTION_PLAY_STOP)
        }

        @JvmStatic
        fun getPauseIntent(context: Context): Intent {
            return getActionIntent(context, ACTION_PLAY_PAUSE)
        }

        @JvmStatic
        fun getStartIntent(context: Context): Intent {
            return getActionIntent(context, ACTION_PLAY_START)
        }

        @JvmStatic
        fun getNextIntent(context: Context): Intent {
            return getActionIntent(context, ACTION_PLAY_NEXT)
        }

        @JvmStatic
        fun getPreviousIntent(context: Context): Intent {
            return getActionIntent(context, ACTION_PLAY_PREVIOUS)
        }

        @JvmStatic
        fun getPlayGoodsActionIntent(
            context: Context,
            goodsID: String,
            goodsType: Int?,
            itemID: String?,
            albumId: String?,
            sequenceFlag: Int
        ): Intent {
            // A null itemID or albumId is stored as "", so onStartCommand reads empty strings
            // there and not null.
            return getActionIntent(context, ACTION_PLAY_GOODS).apply {
                putExtra("ID", goodsID)
                putExtra("GOODS_TYPE", goodsType)
                putExtra("MUSIC_ID", itemID ?: "")
                putExtra("ALBUM_ID", albumId ?: "")
                putExtra("KEY_SEQUENCE", sequenceFlag)
            }
        }

        @JvmStatic
        fun getPlayRecentActionIntent(context: Context): Intent {
            return getActionIntent(context, ACTION_PLAY_RECENT)
        }
    }
}
