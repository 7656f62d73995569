/*
 * Hosts the video player screen for one course: it reads the course and item from its arguments,
 * asks CourseVideoFragmentPresenter for the course's items, and receives them back through onData.
 * Playback runs through the hosting VideoMainActivity, which gets the TextureView's Surface and
 * reports events to onPlayerListener, while videoPlayListener turns control-bar gestures into
 * activity calls. Both listeners share mCurrentPosition, mVideoDuration, currentItem and itemList,
 * and both feed the seconds counter that drives the learning-duration reports. Rotating the screen
 * swaps the video view between an inset 16:9 portrait layout and an edge-to-edge immersive
 * landscape layout.
 */
package com.pelletro.player.view.coursevideo

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.content.res.Configuration
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.BaseFragment
import com.brarator.citicacademybase.R as BaseR
import com.brarator.citicacademybase.adapter.MediaItemAdapter
import com.brarator.citicacademybase.bean.MediaItemUIBaseBean
import com.brarator.citicacademybase.theme.ThemeUtils
import com.brarator.citicacademybase.utils.ToastUtils
import com.brarator.citicacademybase.utils.dp2px
import com.brarator.citicacademybase.widget.CiticLinearLayoutManager
import com.pelletro.net.GlideUtils
import com.pelletro.player.Player
import com.pelletro.player.R
import com.pelletro.player.modle.bean.PlayerAudioItem
import com.pelletro.player.present.CourseVideoFragmentPresenter
import com.pelletro.player.view.OnPlayerListener
import com.pelletro.player.view.VideoMainActivity
import com.pelletro.player.view.VideoPlayListener
import com.pelletro.player.view.VideoPlayerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to MainScope puts the progress-tracking job on the main thread, so it
 * can touch the same fields as the player callbacks, and cancel() in onDestroy stops it.
 */
class CourseVideoFragment : BaseFragment(), View.OnClickListener,
    CoroutineScope by MainScope() {

    private var back_view: ImageView? = null
    private var collect_view: ImageView? = null
    private var video_view: VideoPlayerView? = null
    private var cover_view: ImageView? = null
    private var title_view: TextView? = null
    private var tv_directory_tag: TextView? = null
    private var rv_directory_list: RecyclerView? = null
    private var progress_bar: View? = null
    /**
     * Empty-state panel used as a retry button; it starts hidden and onData hides it again once
     * data arrives.
     */
    private var error: ViewGroup? = null

    private var mPresenter: CourseVideoFragmentPresenter? = null

    /**
     * Defaults to an empty string when the fragment has no arguments; it is passed unchanged to
     * the presenter.
     */
    private var courseID: String = ""
    private var courseName: String = ""
    /**
     * A single collect flag for the whole fragment: toggling it in onClick does not reset when
     * another item starts playing.
     */
    private var isCollect: Boolean = false
    private var mType: Int = 6
    private var mFromPage: String = ""
    /**
     * Both values are in milliseconds, matching seekTo and the /1000 conversions to seconds used
     * for reports and stored item progress.
     */
    private var mVideoDuration: Long = 0
    private var mCurrentPosition: Long = 0
    /**
     * Wraps the TextureView's SurfaceTexture; it is null until onSurfaceTextureAvailable runs and
     * is released when the texture is destroyed or the view is destroyed.
     */
    private var mSurface: Surface? = null
    /**
     * Set in onCreate by a hard cast, so this fragment can only be hosted by VideoMainActivity.
     */
    private var mVideoMainActivity: VideoMainActivity? = null
    private var mAudioManager: AudioManager? = null
    /**
     * Only one tracking job runs at a time: startUpdateProgress cancels the previous one before
     * launching a new one.
     */
    private var mUpdateProgressJob: Job? = null
    /**
     * Seconds of playback counted since the last upload; the job adds one per second, and every
     * upload path or seek resets it to 0.
     */
    private var savePlayReadTime: Long = 0

    /**
     * The item now loaded in the player; the collect button, reports and the previous/next
     * navigation all do nothing while it is null.
     */
    private var currentItem: PlayerAudioItem? = null
    /**
     * Playlist from onData; previous/next and auto-advance find the current entry in it with
     * equality.
     */
    private var itemList: List<PlayerAudioItem>? = null

    companion object {
        /**
         * Builds the fragment with its inputs packed into arguments under the same keys onCreate
         * reads back; a null isCollect is stored as false and itemID or fromPage may be stored as
         * null.
         */
        @JvmStatic
        fun instance(
            courseID: String,
            courseName: String,
            itemID: String?,
            type: Int,
            isCollect: Boolean? = false,
            fromPage: String? = null
        ): CourseVideoFragment {
            val fragment = CourseVideoFragment()
            val bundle = Bundle()
            bundle.putString("ID", courseID)
            bundle.putString("NAME", courseName)
            bundle.putString("PLAYERKEY_ITEM_ID", itemID)
            bundle.putInt("PLAYERKEY_TYPE", type)
            bundle.putBoolean("PLAY_KEY_COLLECT", isCollect ?: false)
            bundle.putString("KEY_FROM_PAGE", fromPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every argument falls back to a default, so the fragment still starts when it was created
        // without instance().
        courseID = arguments?.getString("ID") ?: ""
        courseName = arguments?.getString("NAME") ?: ""
        isCollect = arguments?.getBoolean("PLAY_KEY_COLLECT", false) ?: false
        val itemId = arguments?.getString("PLAYERKEY_ITEM_ID")
        // The 6 fallback applies only when arguments is null; a bundle missing the key returns 0
        // from getInt.
        mType = arguments?.getInt("PLAYERKEY_TYPE") ?: 6
        mFromPage = arguments?.getString("KEY_FROM_PAGE") ?: ""
        mPresenter = CourseVideoFragmentPresenter(this, courseID, mType, itemId)
        mVideoMainActivity = requireActivity() as VideoMainActivity
        mAudioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Registering with this fragment as the lifecycle owner keeps the callback active only
        // while the fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In landscape, back only rotates to portrait and never leaves the screen;
                // handleOrientationChange then restores the portrait layout.
                if (isScreenLandscape()) {
                    //全屏时候变为半屏
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    // With two or more back-stack entries this fragment is popped; with one or
                    // none the whole activity finishes, so the last fragment never leaves an empty
                    // container.
                    val count = activity?.supportFragmentManager?.backStackEntryCount ?: 0
                    if (count > 1) {
                        activity?.supportFragmentManager?.popBackStack()
                    } else {
                        activity?.supportFinishAfterTransition()
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.player_fragment_course_video, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        back_view = view.findViewById(R.id.back_view)
        collect_view = view.findViewById(R.id.collect_view)
        cover_view = view.findViewById(R.id.cover_view)
        tv_directory_tag = view.findViewById(R.id.tv_directory_tag)
        video_view = view.findViewById(R.id.video_view)
        error = view.findViewById(R.id.error)
        progress_bar = view.findViewById(R.id.progress_bar)
        title_view = view.findViewById(R.id.title_view)
        rv_directory_list = view.findViewById(R.id.recycler_view)

        // The first layout is always portrait, with the 16:9 box, system bars and the back and
        // collect buttons visible.
        updateUiForPortrait()
        collect_view?.isSelected = isCollect
        back_view?.setOnClickListener(this)
        collect_view?.setOnClickListener(this)
        collect_view?.setImageDrawable(
            ThemeUtils.getSelectDarkSvgDrawable(
                requireContext(),
                BaseR.drawable.base_like_dark_sel,
                BaseR.drawable.base_like_dark_nor
            )
        )
        video_view?.apply {
            setListener(videoPlayListener)
            // The surface is created and torn down with the TextureView, which can happen before
            // or after playback starts, so the activity is told each time.
            mVideoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                }

                // Returning true lets the TextureView release the SurfaceTexture itself; the
                // activity is given null first so it stops drawing into the released Surface.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    mSurface?.release()
                    mVideoMainActivity?.setSurface(null)
                    return true
                }

                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // If an item is already playing this attaches it at once; if not, playItem
                    // later passes the same mSurface.
                    mSurface = Surface(surface)
                    mVideoMainActivity?.setSurface(mSurface)

                }
            }
        }

        error?.apply {
            setBackgroundResource(BaseR.color.rgbffffff)
            // Tapping the empty panel repeats the initial presenter request and shows the spinner
            // until onData runs.
            setOnClickListener {
                progress_bar?.visibility = View.VISIBLE
                mPresenter?.getCourseVideo(requireActivity())
            }
            findViewById<ImageView>(BaseR.id.empty_icon).setImageResource(BaseR.mipmap.base_common_images_empty)
            findViewById<TextView>(BaseR.id.empty_tv).text = "没有找到当前课程的视频数据\n点击重试"
            findViewById<View>(BaseR.id.empty_btn).setVisibility(View.GONE)
            visibility = View.GONE
        }
        // The result comes back asynchronously through onData, which hides the spinner shown on
        // the next line.
        mPresenter?.getCourseVideo(requireActivity())
        progress_bar?.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Pausing also flushes tracking: stopUpdateProgress uploads a "pause" report if more than
        // one second was counted, and the current position in milliseconds is written through the
        // presenter.
        mVideoMainActivity?.pauseVideo()
        video_view?.toPauseStatus()
        stopUpdateProgress()
        updatePlayProgress(false, mCurrentPosition)
        mPresenter?.updateDBPlayProgress(mCurrentPosition)
        pvTracker()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding triggers pvTracker here; showing the fragment again does not.
        if (hidden) {
            pvTracker()
        }
    }

    override fun onDestroyView() {
        // Playback is stopped before the view and its Surface go away so the activity does not
        // keep rendering into a released Surface.
        mVideoMainActivity?.stopVideo()
        mSurface?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // Cancels the MainScope, which ends any running progress job along with any other
        // coroutine launched from this fragment.
        cancel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleOrientationChange(newConfig.orientation)
    }

    private fun handleOrientationChange(orientation: Int) {
        // Any orientation other than landscape, including undefined, gets the portrait layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateUiForLandscape()
        } else {
            updateUiForPortrait()
        }
    }

    private fun updateUiForLandscape() {
        // 3. 调整 ConstraintLayout 布局参数 (如果需要)
        // 例如，在横屏时让 VideoView 占据更多空间
        (video_view?.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Removing the ratio and pinning all four edges to the parent with no margin makes the
            // video fill the screen; this needs the video view's parent to be a ConstraintLayout.
            dimensionRatio = null
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = 0
            video_view?.layoutParams = this
        }

        // 4. 隐藏系统状态栏和导航栏 (沉浸式)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
            // Drawing under the system bars lets the video use the area freed by hiding them;
            // swiping an edge shows the bars only temporarily.
            activity?.window?.setDecorFitsSystemWindows(false)
            activity?.window?.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else { // API 30 以下
            @Suppress("DEPRECATION")
            activity?.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        // These window flags are added on every API level, alongside the insets handling above.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        view?.fitsSystemWindows = false
        video_view?.fitsSystemWindows = false

        // Posting waits for the new layout params and window flags to take effect before laying
        // out again and re-applying insets.
        video_view?.post {
            video_view?.requestLayout()
            activity?.window?.decorView?.requestApplyInsets() // 请求重新应用insets
        }
        // The overlay buttons are hidden in full screen; back then works through the dispatcher
        // callback, which rotates to portrait.
        back_view?.visibility = View.GONE
        collect_view?.visibility = View.GONE
    }

    private fun updateUiForPortrait() {
        // 调整 ConstraintLayout 布局参数
        (video_view?.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Portrait keeps the video in a 16:9 box under a 60 dp top margin; the start and end
            // constraints set in landscape are left as they are.
            dimensionRatio = "16:9"
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // Unsetting the bottom constraint lets the dimension ratio decide the height instead
            // of stretching the view to the parent's bottom.
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            topMargin = context?.dp2px(60)?.toInt() ?: 0
            video_view?.layoutParams = this
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
            // Only the status bar is shown again here; the navigation bar hidden in landscape is
            // not shown explicitly on API 30+.
            activity?.window?.setDecorFitsSystemWindows(true)
            activity?.window?.insetsController?.apply {
                show(WindowInsets.Type.statusBars())
            }
        } else { // API 30 以下
            @Suppress("DEPRECATION")
            activity?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_VISIBLE or // 确保系统栏可见
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE) // 布局始终稳定
        }

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // The status bar colour is set on every return to portrait, because the landscape path hid
        // the bar.
        activity?.window?.setStatusBarColor(Color.parseColor("#303139"))

        view?.fitsSystemWindows = true
        video_view?.fitsSystemWindows = true
        video_view?.requestLayout()

        back_view?.visibility = View.VISIBLE
        collect_view?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_view -> {
                activity?.onBackPressed()
            }
            R.id.collect_view -> {
                // With nothing playing there is nothing to collect, so the tap is ignored and the
                // icon keeps its state.
                val currentItem = currentItem ?: return
                // The icon is flipped before the presenter call returns, so it shows the new state
                // even if storeOperate does not succeed.
                isCollect = !isCollect
                val select = isCollect
                collect_view?.isSelected = select
                mPresenter?.storeOperate(currentItem, isCollect)
            }
        }
    }

    private fun updatePlayProgress(isPlaying: Boolean, progress: Long) {
    }

    private fun playItem(item: PlayerAudioItem?) {
        // An item with a null or empty playUrl is rejected with a toast, and the current playback
        // keeps going.
        if (item != null && item.playUrl?.isNotEmpty() == true) {
            // Closes tracking for the previous item with an "exit" report, sent only if more than
            // one second was counted, before currentItem is replaced.
            stopUpdateProgress("exit")
            currentItem = item
            val uri = Uri.parse(item.playUrl)
            mVideoMainActivity?.play(uri, onPlayerListener)
            // play may start before the TextureView has a surface; in that case mSurface is null
            // here and onSurfaceTextureAvailable supplies it later.
            mVideoMainActivity?.setSurface(mSurface)
            video_view?.toShowProgressStatus()
            video_view?.setTitle(item.title);
            // playTime is stored in seconds; for example 42 becomes 42000 ms, which onPrepared
            // uses as the resume point.
            mCurrentPosition = item.playTime * 1000L
            // Keeps the presenter's item id in step with what is playing, so later progress writes
            // go to this item.
            mPresenter?.mItemID = currentItem?.itemId
            title_view?.text = currentItem?.goodsName
            tv_directory_tag?.text =
                if (currentItem?.courseContentType == "Master") "名师课" else "精品课"
            GlideUtils.defaultRadiusImage(cover_view, item.cover)
            cover_view?.visibility = View.VISIBLE
        } else {
            ToastUtils.showShortToast("数据错误,无法播放")
        }
    }

    private fun isScreenLandscape(): Boolean {
        // Returns false when the fragment has no context or is detached, so back press and the
        // full-screen button treat those cases as portrait.
        return context != null && !isDetached && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun startUpdateProgress() {
        // Without an item there is nothing to report, so no job starts and the counter is left as
        // it is.
        if (currentItem == null)
            return
        mUpdateProgressJob?.cancel()
        mUpdateProgressJob = null
        // An "enter" report goes out before the counter job starts, carrying whatever seconds were
        // still counted, which is usually 0 after a stop.
        realReadUplaod("enter")
        mUpdateProgressJob = launch {
            for (index in 0 until Int.MAX_VALUE) {
                delay(1000)
                // The counter goes up once per second of wall time while the job runs; at 30 a
                // "learn" report is sent and the count restarts, so long playback reports in
                // 30-second blocks.
                savePlayReadTime++
                if (savePlayReadTime >= 30) {
                    realReadUplaod("learn")
                    savePlayReadTime = 0L
                }
            }
        }
    }

    private fun stopUpdateProgress(eventType: String = "pause") {
        mUpdateProgressJob?.cancel()
        mUpdateProgressJob = null
        // Short runs are dropped: a count of 0 or 1 second sends no report and leaves the counter
        // as it is; from 2 seconds on a report is sent and the counter reset.
        if (savePlayReadTime > 1) {
            realReadUplaod(eventType)
            savePlayReadTime = 0L
        }
    }

    /**
     * progress defaults to the current position in whole seconds, for example 95400 ms gives 95;
     * seek handlers pass the target position instead.
     */
    private fun realReadUplaod(eventType: String, progress: Long = mCurrentPosition / 1000) {
        // Returns without a report when no item is loaded; the report then carries
        // savePlayReadTime as the duration and the item's length as the total.
        val item = currentItem ?: return
        CC.obtainBuilder("USER")
            .setContext(context)
            .setActionName("USERACTION_UPLOAD_READER_DURATION")
            .addParam("LEARN_REPORT_RESOURCE_NUM", item.goodsId)
            .addParam("LEARN_REPORT_RESOURCE_NAME", item.goodsName)
            .addParam("LEARN_REPORT_RESOURCE_TYPE", "Course")
            .addParam("LEARN_REPORT_EVENT_TYPE", eventType)
            .addParam("LEARN_REPORT_DURATION", savePlayReadTime)
            .addParam("LEARN_REPORT_PROGRESS", progress.toDouble())
            .addParam("LEARN_REPORT_TOTAL_DURATION", item.length.toLong())
            .addParam("LEARN_REPORT_CHAPTER_NUM", item.itemId)
            .build().callAsync()
    }

    /**
     * Receives player events from VideoMainActivity; every play call in this fragment passes this
     * same object.
     */
    private val onPlayerListener = object : OnPlayerListener {

        override fun onPrepared(mp: Player) {
            video_view?.setVideoDuration(mp.duration)
            cover_view?.visibility = View.GONE
            mVideoDuration = mp.duration
            // Resumes from the saved position only when it is nonzero and before the end in whole
            // seconds; for example a saved 42000 ms against a 41500 ms video compares 42 with 41,
            // so no seek happens and playback starts from the beginning.
            if (mCurrentPosition != 0.toLong() && mCurrentPosition / 1000 < mp.duration / 1000) {
                mVideoMainActivity?.seekTo(mCurrentPosition)
            }
            video_view?.toPlayStatus()
            startUpdateProgress()

            // Marks the playing entry with 1 and every other entry with 0; onPlayProgress later
            // uses 2 for the playing entry.
            itemList?.forEach {
                it ?: return@forEach
                it.onPlayStatus(if (it.itemId == currentItem?.itemId) 1 else 0)
            }

        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            // The view gets width divided by height, for example 1920x1080 gives about 1.78.
            video_view?.setVideoAspectRatio(width.toFloat() / height)
        }

        override fun onCompletion(mp: Player) {
            video_view?.toCompletionStatus()
            // Sends an "exit" report for the finished item before auto-advance replaces
            // currentItem.
            stopUpdateProgress("exit")
            updatePlayProgress(false, mVideoDuration)
            mPresenter?.updateDBPlayProgress(mVideoDuration)
            // Stores the full length as the item's progress; the position in seconds is used only
            // when length is null.
            currentItem?.setPlayProgress(currentItem?.length ?: (mCurrentPosition / 1000).toInt())
            // indexOfFirst gives -1 when the current item is not in the list, so the +1 below
            // starts the first entry; at the last entry getOrNull returns null and playback stops.
            val position = itemList?.indexOfFirst {
                it == this@CourseVideoFragment.currentItem
            }
            val nextItem = itemList?.getOrNull((position ?: -1) + 1)
            nextItem?.let { playItem(it) }
        }

        override fun onBufferingUpdate(mp: Player, percent: Int) {
            video_view?.onPlayerBuffer(percent / 100F)
        }

        override fun onInfo(mp: Player, what: Int) {
            when (what) {
                // buffering started
                Player.MEDIA_INFO_BUFFERING_START -> {
                    video_view?.toShowProgressStatus()
                    updatePlayProgress(false, mp.currentPosition)
                }

                // buffering ended
                Player.MEDIA_INFO_BUFFERING_END -> {
                    video_view?.toPlayStatus()
                    updatePlayProgress(true, mp.currentPosition)
                }
            }
            // Runs for every info event, not only the two buffering codes, storing the player's
            // position in whole seconds on the item.
            currentItem?.setPlayProgress((mp.currentPosition / 1000).toInt())
        }

        override fun onPlayProgress(progress: Long) {
            video_view?.setVideoProgress(progress)
            // This is the only place mCurrentPosition follows playback, so seeks, pause writes and
            // reports all use the last value received here.
            mCurrentPosition = progress
            mPresenter?.updateDBPlayProgress(progress)
            currentItem?.setPlayProgress((progress / 1000).toInt())
            itemList?.forEach {
                it ?: return@forEach
                it.onPlayStatus(if (it.itemId == currentItem?.itemId) 2 else 0)
            }
        }

        // Ends tracking with an "exit" report and stores the last position, so a retry through
        // onErrorBtnClick can resume from the saved progress.
        override fun onError(mp: Player) {
            video_view?.onPlayError()
            stopUpdateProgress("exit")
            updatePlayProgress(false, mCurrentPosition)
            mPresenter?.updateDBPlayProgress(mCurrentPosition)
        }

        override fun toPauseStatus() {
            video_view?.toPauseStatus()
            stopUpdateProgress()
            updatePlayProgress(false, mCurrentPosition)
            mPresenter?.updateDBPlayProgress(mCurrentPosition)
            // Marks the item with 1, the same value onPrepared gives the playing entry.
            currentItem?.onPlayStatus(1)
        }
    }
    private val videoPlayListener = object : VideoPlayListener {
        override fun onFullScreenClick() {
            // Only requests the orientation; the layout switch happens in onConfigurationChanged
            // when the rotation takes effect.
            activity?.requestedOrientation = if (isScreenLandscape()) {
                //全屏时候变为半屏
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                //半屏变全屏
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            }
        }

        override fun onPlayOrPauseClick() {
            // The activity's return value decides the new state: true means playback is now
            // running and tracking restarts; otherwise it is treated as paused and tracking stops
            // with a report.
            if (mVideoMainActivity?.onPlayPauseClick() == true) {
                video_view?.toPlayStatus()
                updatePlayProgress(true, mCurrentPosition)
                startUpdateProgress()
                mPresenter?.updateDBPlayProgress(mCurrentPosition)
            } else {
                video_view?.toPauseStatus()
                stopUpdateProgress()
                updatePlayProgress(false, mCurrentPosition)
                mPresenter?.updateDBPlayProgress(mCurrentPosition)
            }
        }

        override fun onPlayLeftClick() {
            val position = itemList?.indexOfFirst {
                it == this@CourseVideoFragment.currentItem
            }
            // At the first entry the index becomes -1, and when the current item is missing it
            // becomes -2; getOrNull returns null in both cases, so nothing happens.
            val previousItem = itemList?.getOrNull((position ?: -1) - 1)
            previousItem?.let { playItem(it) }
        }

        override fun onPlayRightClick() {
            val position = itemList?.indexOfFirst {
                it == this@CourseVideoFragment.currentItem
            }
            // Same lookup as auto-advance: a missing current item gives index 0, so the first
            // entry plays, and the last entry has no next item.
            val nextItem = itemList?.getOrNull((position ?: -1) + 1)
            nextItem?.let { playItem(it) }
        }

        override fun onPlayBackClick() {
            // Jumps back 15 seconds and clamps at zero; for example at 10000 ms the target becomes
            // -5000 and is clamped to 0, reported as 0 seconds.
            var posi = mCurrentPosition - 15000
            if (posi < 0) {
                posi = 0
            }
            mVideoMainActivity?.seekTo(posi)
            realReadUplaod("seek", posi / 1000)
            savePlayReadTime = 0L
        }

        override fun onPlayForwardClick() {
            var posi = mCurrentPosition + 15000
            // Jumps ahead 15 seconds, capped at the item's length in milliseconds; for a 120 s
            // item at 110000 ms the target 125000 is capped to 120000 and reported as 120. With no
            // item the cap is 0.
            if (posi > (currentItem?.length?.times(1000.toLong()) ?: 0L)) {
                posi = currentItem?.length?.times(1000.toLong()) ?: 0L
            }
            mVideoMainActivity?.seekTo(posi)
            realReadUplaod("seek", posi / 1000)
            savePlayReadTime = 0L
        }

        override fun onSeekBarStopTrackingTouch(seekTo: Float) {
            // The seek bar gives a fraction of the duration; 0.25 of a 200000 ms video seeks to
            // 50000 ms and reports 50 seconds.
            val posi = (seekTo * mVideoDuration).toLong()
            mVideoMainActivity?.seekTo(posi)
            realReadUplaod("seek", posi / 1000)
            savePlayReadTime = 0L
        }

        override fun onDoubleClick() {

            // A double tap toggles play and pause exactly like the play button.
            if (mVideoMainActivity?.onPlayPauseClick() == true) {
                video_view?.toPlayStatus()
                updatePlayProgress(true, mCurrentPosition)
                startUpdateProgress()
                mPresenter?.updateDBPlayProgress(mCurrentPosition)
            } else {
                video_view?.toPauseStatus()
                stopUpdateProgress()
                updatePlayProgress(false, mCurrentPosition)
                mPresenter?.updateDBPlayProgress(mCurrentPosition)
            }
        }

        override fun onVolumeScroll(percent: Float) {
            mAudioManager?.apply {
                val max = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // The fraction is scaled to the stream's maximum and truncated; with a maximum of
                // 15, 0.5 gives volume 7.
                val current = (max * percent).toInt()
                setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
            }
        }

        override fun onBrightnessScroll(percent: Float) {
            activity?.let {

                val lp = it.window?.attributes
                // The scroll fraction is written straight into the window's brightness, so it
                // affects only this window and not the system setting.
                lp?.screenBrightness = percent
                it.window?.attributes = lp
            }
        }

        override fun onProgressScroll(progress: Int) {
            // The gesture reports whole seconds, converted here to milliseconds for seekTo and
            // back to seconds for the report.
            val posi = progress * 1000.toLong()
            mVideoMainActivity?.seekTo(posi)
            realReadUplaod("seek", posi / 1000)
            savePlayReadTime = 0L
        }

        override fun onShowControlView() {
            isScreenLandscape()
        }

        override fun onHideControlView() {
            isScreenLandscape()
        }

        override fun onErrorBtnClick() {
            // A retry only happens when the current item still has a non-empty URL; the cover is
            // hidden because playback restarts at once.
            if (!TextUtils.isEmpty(currentItem?.playUrl)) {
                cover_view?.visibility = View.GONE
                mVideoMainActivity?.play(Uri.parse(currentItem!!.playUrl), onPlayerListener)
                // The surface is attached only while it is still valid, because the TextureView
                // may have destroyed it since the error.
                if (mSurface?.isValid == true) {
                    mVideoMainActivity?.setSurface(mSurface)
                }
                video_view?.toShowProgressStatus()
            }
        }
    }

    /**
     * Callback from the presenter; the spinner is hidden whatever the result, and the list is
     * stored even if item is null.
     */
    fun onData(item: PlayerAudioItem?, list: List<PlayerAudioItem>?) {
        progress_bar?.visibility = View.GONE
        itemList = list
        // Playback and the directory list need both values; if either is missing the screen exits
        // through the back path.
        if (item != null && list != null) {
            playItem(item)
            error?.visibility = View.GONE
            // A new adapter and layout manager are installed on every call, so a second response
            // replaces the list instead of adding to it.
            rv_directory_list?.setLayoutManager(CiticLinearLayoutManager(requireContext()))
            rv_directory_list?.setAdapter(
                MediaItemAdapter(
                    requireContext(), mType, list, { onMusicItemClick(it) },
                    { onMusicNoRightItemClick() })
            )
        } else {
            activity?.onBackPressed()
        }
    }

    fun onMusicItemClick(item: MediaItemUIBaseBean?) {
        // Entries that are not PlayerAudioItem become null here and end in playItem's error toast.
        playItem(item as? PlayerAudioItem)
    }

    fun onMusicNoRightItemClick() {
        ToastUtils.showShortToast("数据错误,无法播放")
    }

    private fun pvTracker() {

    }

}
