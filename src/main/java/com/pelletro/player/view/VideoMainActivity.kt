/*
 * Hosts the course video fragment and owns one Player, offering play, pause, seek and surface
 * calls and relaying the Player's callbacks to a single OnPlayerListener. play resets the player
 * and prepares it asynchronously. onPrepared then starts playback, starts a once-per-second
 * progress coroutine on MainScope and keeps the screen on. Completion, error, pause and stop
 * cancel that job, and completion and error also clear the flag. A receiver for audio becoming
 * noisy is registered only when the course fragment is shown, and onDestroy releases the player
 * and unregisters that receiver.
 */
package com.pelletro.player.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.WindowManager
import com.brarator.citicacademybase.BaseActivity
import com.brarator.citicacademybase.utils.ToastUtils
import com.pelletro.player.Player
import com.pelletro.player.PlayerListener
import com.pelletro.player.R
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import com.pelletro.player.view.coursevideo.CourseVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import recording.DurationTrackerEvent

class VideoMainActivity : BaseActivity(), PlayerListener, CoroutineScope by MainScope() {
    /**
     * Built with the activity, so the init block configures it before onCreate or any data source.
     */
    private val player = Player()
    private var mListener: OnPlayerListener? = null
    private var mPlayProgressJob: Job? = null
    private var mFromPage: String = ""
    private var mReceiverRegistered = false
    private val durationEvent: DurationTrackerEvent by lazy { DurationTrackerEvent() }

    init {
        player.setOption(Player.OPT_CATEGORY_FORMAT, "reconnect", 1)
        player.setOption(Player.OPT_CATEGORY_PLAYER, "soundtouch", 1)//变速不变调
        // Keeping the screen on is handled through the window flag in the callbacks instead.
        player.setScreenOnWhilePlaying(false)//禁止屏幕常亮
        player.listener = this
    }

    /**
     * Playback starts as soon as preparation ends; the listener is told first, so it sees the
     * player before it starts.
     */
    override fun onPrepared() {
        mListener?.onPrepared(player)
        player.start()
        startProgress()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Holds the last URI given to play; it is set before reset, so it changes even when setup then
     * fails.
     */
    var curUri:Uri? = null

    override fun onCompletion() {
        mListener?.onCompletion(player)
        mPlayProgressJob?.cancel()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, sar_num: Int, sar_den: Int) {
        mListener?.onVideoSizeChanged(width, height)
    }

    override fun onBufferingUpdate(percent: Int) {
        mListener?.onBufferingUpdate(player, percent)
    }

    override fun onInfo(what: Int, extra: Int): Boolean {
        mListener?.onInfo(player, what)
        // Always reports the info as handled.
        return true
    }

    override fun onError(what: Int, extra: Int): Boolean {
        // The player is stopped and progress cancelled before the listener hears of the error.
        stopVideo()
        mListener?.onError(player)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return true
    }

    override fun onSeekComplete() {
        try {
            // Playback resumes after every finished seek, even if the player was paused before it.
            player.start()
            startProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val KEY_IS_LIVEREVIEW = "isLiveReview"

        /**
         * 构建课程视频页面的启动参数
         * */
        @JvmStatic
        fun createCourseBundle(
            courseID: String, courseName: String?, itemID: String?, type: Int, isCollect: Boolean? = false, fromPage: String? = null): Bundle {
            // onCreate reads these keys back. KEY_COLUMN_TYPE is fixed so that onCreate takes the
            // fragment branch.
            return Bundle().apply {
                putString("ID", courseID)
                putString("NAME", courseName)
                putString("PLAYERKEY_ITEM_ID", itemID)
                putInt("APP_KEY_GOODS_TYPE", type)
                putBoolean("PLAY_KEY_COLLECT", isCollect ?: false)
                putString("KEY_FROM_PAGE", fromPage)
                putString("KEY_COLUMN_TYPE", "CourseVideoFragment")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_main)

        // Requires a launch Intent with extras; without them the !! throws.
        mFromPage = intent!!.extras!!.getString("KEY_FROM_PAGE", "").toString()
        when (intent?.extras?.getString("KEY_COLUMN_TYPE") ) {
            "CourseVideoFragment" -> {
                // The goods type defaults to 6 when the extra is absent.
                val fragment = CourseVideoFragment.instance(intent!!.extras!!.getString("ID", ""),
                        intent!!.extras!!.getString("NAME", ""),
                        intent!!.extras!!.getString("PLAYERKEY_ITEM_ID"), intent!!.extras!!.getInt("APP_KEY_GOODS_TYPE", 6),
                        intent!!.extras!!.getBoolean("PLAY_KEY_COLLECT", false), mFromPage
                )
                supportFragmentManager.beginTransaction().add(R.id.container, fragment)
                        .addToBackStack(javaClass.simpleName)
                        .commit()
                val intentFilter = IntentFilter()
                intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                // The flag lets onDestroy unregister only when this branch ran, since
                // unregistering a receiver that was never registered throws.
                registerReceiver(mBroadcastReceiver, intentFilter)
                mReceiverRegistered = true
            }
            else -> {
                // Any other or missing column type closes the activity.
                supportFinishAfterTransition()
            }

        }
    }



    override fun onDestroy() {
        try {
            // Wrapped so a failed release still lets progress stop and the receiver unregister.
            player.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        stopProgress()
        if (mReceiverRegistered) {
            unregisterReceiver(mBroadcastReceiver)
            mReceiverRegistered = false
        }
        super.onDestroy()
    }

    private fun startProgress() {
        // Cancels any running job first, so at most one progress loop exists.
        stopProgress()
        // Runs on MainScope's main dispatcher and in effect loops until cancelled. Ticks while
        // paused skip the report but keep looping.
        mPlayProgressJob = launch {
            repeat(Int.MAX_VALUE) {
                if (isVideoPlaying()) mListener?.onPlayProgress(player.currentPosition)
                delay(1000)
            }
        }
    }

    private fun stopProgress() {
        mPlayProgressJob?.cancel()
        mPlayProgressJob = null
    }

    fun pauseVideo() {
        try {
            player.pause()
            stopProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopVideo() {
        try {
            player.stop()
            stopProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    fun play(uri: Uri, listener: OnPlayerListener?) {
        try {
            curUri = uri
            player.reset()
            player.setDataSource(this, uri)
            player.prepareAsync()
            // The listener is replaced only after prepareAsync returns without throwing; on an
            // exception the previous listener stays.
            mListener = listener
            // Asks the audio player service to stop, so audio and video do not play together.
            startService(CiticAudioPlayerService.getStopIntent(this))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShortToast("视频播放错误")
        }
    }

    /**
     * Returns true only when this call started playback; pausing or an exception returns false.
     */
    fun onPlayPauseClick(): Boolean {
        var res = false
        try {
            if (player.isPlaying) {
                pauseVideo()
            } else {
                player.start()
                startProgress()
                //录屏事件计时
                durationEvent.start()
                res = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    fun seekTo(progress: Long) {
        try {
            player.seekTo(progress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isVideoPlaying(): Boolean {
        return player.isPlaying
    }

    /**
     * Pauses on headphone unplug or similar audio-route loss, and only when something is playing,
     * then tells the listener so its UI shows the paused state.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(content: Context?, intent: Intent?) {

            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
                if (player.isPlaying) {
                    pauseVideo()
                    mListener?.toPauseStatus()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Replaces the default exit transition with the player's slide-down animation.
        overridePendingTransition(0, R.anim.player_down_exit)
    }

}
