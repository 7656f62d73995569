/*
 * Layers a video surface with a control panel, a feedback label, an error panel and a loading
 * panel, all built in code in init and stacked in a fixed child order, and turns taps, drags and
 * seek-bar moves into calls on a VideoPlayListener. The host drives it through status methods such
 * as setVideoDuration, setVideoProgress, toPlayStatus and onPlayError, all in whole seconds on the
 * seek bar. Gesture callbacks write temporary progress, volume and brightness values that
 * onTouchEvent commits only when the finger lifts. A shared hide runnable closes the control panel
 * after a delay or at once, and onMeasure fits the TextureView to the ratio given to
 * setVideoAspectRatio.
 */
package com.pelletro.player.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brarator.citicacademybase.theme.ThemeUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.brarator.citicacademybase.utils.lengthToTime
import com.pelletro.player.R
import com.pelletro.player.util.NetworkSpeedMonitor
import kotlin.math.roundToInt

/**
 * The view is its own seek bar listener, so drags on the bar built in init arrive at
 * onProgressChanged and the two tracking callbacks near the end.
 */
class VideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {
    /**
     * Polled only by updateTask; its text lands in netSpeedView.
     */
    private val speedMonitor=NetworkSpeedMonitor()
    /**
     * Bound to the main looper so updateTask runs on the UI thread and may write to views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Child 0 of the frame, drawn under every overlay; onMeasure sizes it, and isAvailable reads
     * its state.
     */
    val mVideoView: TextureView
    private var mProgressTitle: TextView? = null
    private var mProgressDesc: TextView? = null
     /**
      * Init points this and mProgressDesc at the same TextView, so the speed text appears under
      * the loading title and is resized with it on rotation.
      */
     var netSpeedView: TextView? = null
    private var mProgressPar: LinearLayout? = null
    private var mControlView: ConstraintLayout? = null
    private var mPlayPauseView: ImageView? = null
    private var mPlayLeftView: ImageView? = null
    private var mPlayRightView: ImageView? = null
    private var mPlayBackView: ImageView? = null
    private var mPlayForwardView: ImageView? = null
    private var mCurrentTime: TextView? = null
    private var mTitleView: TextView? = null
    private var mSeekBar: SeekBar? = null
    private var mDurationView: TextView? = null
    private var fullScreenView: ImageView? = null
    private var mMsgView: TextView? = null
    private var mErrorBtn: LinearLayout? = null
    /**
     * Width divided by height of the video; it stays 0 until setVideoAspectRatio, and with 0
     * onMeasure takes the height-based branch and measures the video width as 0.
     */
    private var mVideoAspectRatio = 0f
    /**
     * These three flags are set by onScroll and cleared by onDown; onTouchEvent reads them on
     * release to know which gesture to commit.
     */
    private var mGestureVolume = false
    private var mGestureBrightness = false
    private var mGestureVideoProgress = false
    /**
     * True while the user drags the seek bar, so setVideoProgress stops moving the thumb under the
     * finger.
     */
    private var mIsStartTrackingTouch = false
    /**
     * Set from the configuration in onConfigurationChanged and compared there with
     * Configuration.ORIENTATION_LANDSCAPE.
     */
    private var mOrientation = 1
    private var mGestureDetector: GestureDetector? = null
    /**
     * Baselines, as fractions from 0 to 1, that vertical drags start from; public so the host can
     * seed them, and a brightness of -1 turns the brightness gesture off.
     */
    var mCurrentVolumePercent = 0f
    var mCurrentBrightnessPercent = 0f
    /**
     * Values computed during a drag; they become the baselines only when onTouchEvent sees the
     * finger lift.
     */
    private var mTempBrightnessPercent = 0f
    private var mTempVolumePercent = 0f
    /**
     * mGestureProgress is the seek start in seconds, synced by setVideoProgress unless a
     * horizontal drag is running; mTempGestureProgress is the target sent through
     * onProgressScroll.
     */
    private var mTempGestureProgress = 0
    private var mGestureProgress = 0
    private var mVideoListener: VideoPlayListener? = null
     /**
      * Raw milliseconds from the last setVideoProgress call, kept before the conversion to
      * seconds.
      */
     var videoPlayProgress: Long = 0
    /**
     * Reposts itself every 1000 ms, so once started it runs until onDetachedFromWindow removes it.
     */
    private val updateTask = object : Runnable {
        override fun run() {
            // 更新网速
            netSpeedView?.text = speedMonitor.getDownSpeed()

            // 每秒更新
            handler.postDelayed(this, 1000)
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starting here pairs with the removal on detach; a task left on the main-looper handler
        // would keep posting and keep this view reachable.
        handler.postDelayed(updateTask, 1000)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so no tick runs against a view that is leaving the window.
        handler.removeCallbacks(updateTask)
        super.onDetachedFromWindow()
    }
    /**
     * Each control child is created inside the control panel's apply block before any is added,
     * because the constraints added later read sibling ids with !!.
     */
    init {
        mVideoView=TextureView(context)

        // Loading panel, hidden at first; toShowProgressStatus shows it and toPlayStatus or
        // onPlayError hides it.
        mProgressPar=LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            gravity = Gravity.CENTER
            addView(
                TextView(context).apply   {
                    mProgressTitle=this
                   setTextColor(Color.WHITE)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 14f
                    )
                    setText("\u89c6\u9891\u52a0\u8f7d\u4e2d...")
                },
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                TextView(context).apply   {
                    netSpeedView=this
                    mProgressDesc=this
                    setTextColor(Color.parseColor("#FFF2F2F2"))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 12f
                    )
                },
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, Utils.dip2px(context, 16f), 0, 0)
                }
            )
        }
        // Control panel, hidden at first; single taps toggle it and mHideRunnable closes it.
        mControlView =
            ConstraintLayout(context).apply {
                id = View.generateViewId()
                setBackgroundColor(Color.parseColor("#B3000000"))
                visibility = View.GONE


                // Its selected state drives the selector drawable; a click only notifies the
                // listener, while the status methods and onDoubleTap flip the state.
                mPlayPauseView= ImageView(context).apply {
                    // Every child that another constraint refers to needs a generated id, since
                    // views built in code have none.
                    id = View.generateViewId()
                    setImageResource(R.drawable.player_selector_video_control_play)
                    setOnClickListener(object : OnClickListener{
                        override fun onClick(v: View?) {
                            mVideoListener?.onPlayOrPauseClick()
                        }

                    })

                }

                mPlayLeftView= ImageView(context).apply {
                    id = View.generateViewId()
                    setImageResource(R.drawable.player_icon_left)
                    setPadding(
                        dp2px(context, 10).toInt(),
                        dp2px(context, 10).toInt(),
                        dp2px(context, 10).toInt(),
                        dp2px(context, 10).toInt()
                    )
                    // Running the hide runnable at once closes the panel right after a step click
                    // and sends onHideControlView, after any pending delayed hide is dropped.
                    setOnClickListener {
                        mVideoListener?.onPlayLeftClick()
                        this.removeCallbacks(mHideRunnable)
                        mHideRunnable.run()
                    }

                }

                mPlayRightView= ImageView(context).apply {
                    id = View.generateViewId()
                    setImageResource(R.drawable.player_icon_right)
                    setPadding(
                        dp2px(context, 10).toInt(),
                        dp2px(context, 10).toInt(),
                        dp2px(context, 10).toInt(),
                        dp2px(context, 10).toInt()
                    )
                    setOnClickListener {
                        mVideoListener?.onPlayRightClick()
                        this.removeCallbacks(mHideRunnable)
                        mHideRunnable.run()
                    }

                }
                mPlayBackView= ImageView(context).apply {
                    id = View.generateViewId()
                    setImageResource(R.drawable.player_icon_back)
                    setOnClickListener {
                        mVideoListener?.onPlayBackClick()
                        this.removeCallbacks(mHideRunnable)
                        mHideRunnable.run()
                    }

                }
                mPlayForwardView= ImageView(context).apply {
                    id = View.generateViewId()
                    setImageResource(R.drawable.player_icon_forward)
                    setOnClickListener {
                        mVideoListener?.onPlayForwardClick()
                        this.removeCallbacks(mHideRunnable)
                        mHideRunnable.run()
                    }
                }
                // Shows the position from setVideoProgress; it sits left of the bar in portrait
                // and below its start in landscape.
                mCurrentTime= TextView(context).apply {
                    this.id=View.generateViewId()

                    gravity = Gravity.CENTER
                    setText("00:00")
                    setTextColor(Color.parseColor("#88FAFAFA"))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 10f
                    )
                }
                // Filled by setTitle; onConfigurationChanged shows it only in landscape.
                mTitleView= TextView(context).apply {
                    this.id=View.generateViewId()
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 14f
                    )
                    visibility = View.GONE

                }
                // The theme wrapper lets the PlaySeekBar style apply to a bar built in code, since
                // a zero defStyleAttr reads no style of its own.
                mSeekBar=SeekBar(ContextThemeWrapper(context, R.style.PlaySeekBar), null, 0).apply {
                    id = View.generateViewId()
                    setProgressDrawable(
                        ThemeUtils.getProgressDrawable(
                            context, R.drawable.player_drawable_activity_seekbar
                        )
                    )
                    // Points bar events at this view's listener methods rather than a separate
                    // object.
                    setOnSeekBarChangeListener(   this@VideoPlayerView)
                }
                // Filled by setVideoDuration; it sits right of the bar in portrait and below its
                // end in landscape.
                mDurationView= TextView(context).apply {
                    this.id=View.generateViewId()
                    gravity = Gravity.CENTER
                    setText("00:00")
                    setTextColor(Color.parseColor("#88FAFAFA"))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 10f
                    )
                }
                // onConfigurationChanged marks it selected in landscape so the selector can show
                // the exit state.
                fullScreenView= ImageView(context).apply {
                    id = View.generateViewId()
                    setImageResource(R.drawable.player_selector_video_control_fullscreen)
                    setPadding(dp2px(context, 16).toInt(), 0, dp2px(context, 16).toInt(), 0)
                    setOnClickListener {
                        mVideoListener?.onFullScreenClick()
                    }
                }
                // One label shared by the brightness, volume and seek gestures and by seek-bar
                // drags; each sets its own icon or clears it, and release hides it.
                mMsgView= TextView(context).apply {
                    id = View.generateViewId()
                    setBackgroundDrawable(
                        ThemeUtils.getShapeDrawable(context, R.drawable.player_shape_video_play_msg)
                    )
                    setCompoundDrawablePadding(Utils.dip2px(context, 5f))
                    setPadding(
                        Utils.dip2px(context, 8f), 0, Utils.dip2px(
                            context, 8f
                        ), 0
                    )
                    gravity = Gravity.CENTER_VERTICAL
                    setTextColor(Color.WHITE)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 14f
                    )
                    visibility = View.GONE
                }
                // Error panel shown by onPlayError; while it is visible single taps do nothing,
                // and its second child sends onErrorBtnClick.
                mErrorBtn=LinearLayout(context).apply {
                    id = View.generateViewId()
                    orientation = LinearLayout.VERTICAL
                    visibility = View.GONE
                    gravity = Gravity.CENTER
                    addView(TextView(context).apply {
                        setTextColor(Color.WHITE)
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 18f
                        )
                        setText("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u73af\u5883")
                    }, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ))
                    addView(
                        TextView(context).apply {
                            setBackgroundDrawable(
                                ThemeUtils.getShapeDrawable(context, R.drawable.player_shape_video_play_msg)
                            )
                            val padding = Utils.dip2px(
                                context, 8f
                            )
                            setPadding(padding * 2, padding, padding * 2, padding)
                            setTextColor(Color.WHITE)
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_SP, 14f
                            )
                            setText("\u70b9\u51fb\u91cd\u8bd5")
                            setOnClickListener {
                                mVideoListener?.onErrorBtnClick()
                            }
                        },
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, Utils.dip2px(context, 32f), 0, 0)
                        },

                    )
                }




            }
        // Fed by onTouchEvent and onGenericMotionEvent; the inner class below reaches this view's
        // fields directly.
        mGestureDetector = GestureDetector(context, VideoGestureDetector())

        // addViewInLayout adds without asking for a new layout pass, which suits the constructor;
        // the indexes fix the drawing order 0 video, 1 controls, 2 label, 3 error, 4 loading,
        // later ones on top.
        addViewInLayout(
            mVideoView,
            0,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                this.gravity = Gravity.CENTER
            }
        )


        mControlView?.apply {
            // Portrait layout: the time label ends at the bar's start and is centred on it
            // vertically; onConfigurationChanged repeats these rules for portrait.
            addView(mCurrentTime,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    endToStart = mSeekBar!!.id
                    topToTop = mSeekBar!!.id
                    bottomToBottom = mSeekBar!!.id
                    setMargins(0, 0, dp2px(context, 8).toInt(), 0)
                }
            )
            // The 56 dp play button is centred on the parent; the back and left buttons hang
            // between the parent start and it, and the right and forward buttons between it and
            // the parent end.
            addView(mPlayPauseView,
                ConstraintLayout.LayoutParams(
                    dp2px(context, 56).toInt(),
                    dp2px(context, 56).toInt()
                ).apply   {
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                    startToStart = 0
                    endToEnd = 0
                    bottomToBottom = 0
                    topToTop = 0
                }
            )
            addView(mPlayLeftView,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    startToEnd = mPlayBackView!!.id
                    endToStart = mPlayPauseView!!.id
                    bottomToBottom = mPlayPauseView!!.id
                    topToTop = mPlayPauseView!!.id
                }
            )
            addView(mPlayRightView,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    startToEnd = mPlayPauseView!!.id
                    endToStart = mPlayForwardView!!.id
                    bottomToBottom = mPlayPauseView!!.id
                    topToTop = mPlayPauseView!!.id
                }
            )
            addView(mPlayBackView,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    startToStart = 0
                    endToStart = mPlayLeftView!!.id
                    bottomToBottom = mPlayPauseView!!.id
                    topToTop = mPlayPauseView!!.id
                }
            )
            addView(mPlayForwardView,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    startToEnd = mPlayRightView!!.id
                    endToEnd = 0
                    bottomToBottom = mPlayPauseView!!.id
                    topToTop = mPlayPauseView!!.id
                }
            )
            // The bar spans the parent between margins of 52 dp and 98 dp, leaving room for the
            // time labels and the full-screen button beside it.
            addView(mSeekBar,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    dp2px(context, 24).toInt()
                ).apply   {
                    startToStart = 0
                    endToEnd = 0
                    bottomToBottom = 0
                    setMargins(
                        dp2px(context, 52).toInt(), 0, dp2px(context, 98).toInt(), dp2px(context, 12).toInt()
                    )
                }
            )
            addView(mDurationView,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    startToEnd = mSeekBar!!.id
                    topToTop = mSeekBar!!.id
                    bottomToBottom = mSeekBar!!.id
                    setMargins(dp2px(context, 8).toInt(), 0, 0, 0)
                }
            )
            // Centred vertically on the bar at the parent's end, inside the bar's 98 dp right
            // margin.
            addView(fullScreenView,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply  {
                    endToEnd = 0
                    topToTop = mSeekBar!!.id
                    bottomToBottom = mSeekBar!!.id
                }
            )
            // Anchored above the bar's start; hidden until landscape.
            addView(mTitleView,
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply  {
                    startToStart = mSeekBar!!.id
                    bottomToTop = mSeekBar!!.id
                    setMargins(
                        dp2px(context, 10).toInt(), 0, dp2px(context, 10).toInt(), dp2px(context, 18).toInt()
                    )
                }
            )
        }
        // Full size over the video so a tap anywhere lands on the panel's area and its dark
        // background covers the picture.
        mControlView?.let {
            addViewInLayout(
                it,
                1,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
        }
        // 26 dp tall, centred at the top with a 26 dp top margin, above the control panel.
        mMsgView?.let {
            addViewInLayout(
                it,2,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    Utils.dip2px(context, 26f)
                ).apply   {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    setMargins(0, Utils.dip2px(context, 26f), 0, 0)
                }
            )
        }


        mErrorBtn?.let {
            addViewInLayout(
                it,
                3,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    this.gravity = Gravity.CENTER
                }
            )
        }


        // Added last so the loading panel draws above the error panel and controls.
        mProgressPar?.let {
            addViewInLayout(
                it,
                4,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    this.gravity = Gravity.CENTER
                }
            )
        }


        // Starts out as the value onConfigurationChanged compares against; nothing reads it before
        // that method runs.
        mOrientation = 1

    }



    /**
     * Inner so it can read the view's size and write the shared gesture fields; one instance
     * serves every gesture.
     */
    inner class VideoGestureDetector : GestureDetector.SimpleOnGestureListener() {
        /**
         * Chosen in onDown from where the finger lands, and fixed for the rest of that gesture.
         */
        private var toBrightness = false
        private var toVolume = false
        /**
         * Called only once a tap is known not to start a double tap; while loading or error is
         * shown the tap is swallowed, otherwise it toggles the panel and a newly shown panel hides
         * itself after 5000 ms.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Dropped first so an older delayed hide cannot close a panel this tap is showing.
            removeCallbacks(mHideRunnable)
            if (mProgressPar!!.visibility == VISIBLE) {
                return true
            }
            if (mErrorBtn!!.visibility == VISIBLE) {
                return true
            }
            if (mControlView!!.visibility == GONE) {
                mControlView!!.visibility = VISIBLE
                postDelayed(mHideRunnable, 5000L)
                mVideoListener?.onShowControlView()
            } else {
                mControlView!!.visibility = GONE
                mVideoListener?.onHideControlView()
            }
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // e1 can be null; a zero width or height would divide by zero below.
            if (e1 == null || height == 0 || width == 0) {
                return true
            }
            // Each scroll recomputes from the gesture start and the saved baseline, not from the
            // last step, so values do not drift.
            if (toBrightness) {
                // -1 is the value that turns the brightness gesture off.
                if (mCurrentBrightnessPercent == -1f) {
                    return true
                }
                // Dragging up raises the value: with height 1000, e1.y 600, e2.y 350 and a
                // baseline of 0.4, the result is 0.25 + 0.4 = 0.65, shown as "65 %".
                mTempBrightnessPercent = (e1.y - e2.y) / height + mCurrentBrightnessPercent
                mTempBrightnessPercent = if (mTempBrightnessPercent > 1) 1f else if (mTempBrightnessPercent < 0) 0f else mTempBrightnessPercent
                mVideoListener?.onBrightnessScroll(mTempBrightnessPercent)
                val msgView = mMsgView
                msgView!!.text = (mTempBrightnessPercent * 100).toInt().toString() + " %"
                msgView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.player_video_bright, 0, 0, 0)
                if (msgView.visibility ==GONE) {
                    msgView.visibility=VISIBLE
                }
                mGestureBrightness = true
            } else if (toVolume) {
                mTempVolumePercent = (e1.y - e2.y) / height + mCurrentVolumePercent
                mTempVolumePercent = if (mTempVolumePercent > 1) 1f else if (mTempVolumePercent < 0) 0f else mTempVolumePercent
                mVideoListener?.onVolumeScroll(mTempVolumePercent)
                val msgView = mMsgView
                msgView!!.text =if (mTempVolumePercent <= 0) "off" else (mTempVolumePercent * 100).toInt().toString() + " %"

                msgView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.player_video_volume, 0, 0, 0)

                if (msgView.visibility ==GONE) {
                    msgView.visibility=VISIBLE
                }
                mGestureVolume = true
            } else {
                // Horizontal drag in the middle zone: with max 600 s and width 1200, a 300 px move
                // right gives 600 * 0.25 = 150 s, added to a start of 100 s for 250 s, then kept
                // within 0 to max.
                val gestureProgress = (mSeekBar!!.max * ((e2.x - e1.x) / width)).toInt()
                mTempGestureProgress = mGestureProgress + gestureProgress
                mTempGestureProgress =
                    if (mTempGestureProgress < 0) 0 else if (mTempGestureProgress > mSeekBar!!.max) mSeekBar!!.max else mTempGestureProgress
                val msgView = mMsgView
                // Shows target and total through lengthToTime, joined by a slash; the seek is only
                // sent on release.
                msgView!!.text = mTempGestureProgress.lengthToTime()
                msgView.append("/")
                msgView.append(mSeekBar!!.max.lengthToTime())
                // Clears the icon a brightness or volume drag may have left.
                msgView.setCompoundDrawables(null, null, null, null)
                if (msgView.visibility == GONE) {
                    msgView.visibility=VISIBLE
                }
                mGestureVideoProgress = true
            }
            return true
        }

        /**
         * Zone pick: width 1000 and x 150 gives 0.15 for brightness, x 900 gives 0.9 for volume,
         * anything between seeks. Clearing the flags keeps a stale flag from an earlier gesture
         * from being committed; returning true lets onTouchEvent claim the rest of the stream.
         */
        override fun onDown(e: MotionEvent): Boolean {
            toBrightness = e.x / width < 0.2f
            toVolume = e.x / width > 0.8f
            mGestureVolume = false
            mGestureBrightness = false
            mGestureVideoProgress = false
            return true
        }

        /**
         * Flips the play icon at once and tells the listener; the flip happens whatever the host
         * does next.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            mPlayPauseView!!.isSelected = !mPlayPauseView!!.isSelected
            mVideoListener?.onDoubleClick()
            return true
        }
    }
    /*触摸*/
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // On release or cancel only one gesture is committed: a seek shows the loading panel and
        // sends the target seconds, while volume or brightness make the temporary value the new
        // baseline.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            if (mGestureVideoProgress) {
                toShowProgressStatus()
                mVideoListener?.onProgressScroll(mTempGestureProgress)
                // Clearing it lets setVideoProgress resume syncing mGestureProgress.
                mGestureVideoProgress = false
            } else if (mGestureVolume) {
                mCurrentVolumePercent = mTempVolumePercent
            } else if (mGestureBrightness) {
                mCurrentBrightnessPercent = mTempBrightnessPercent
            }
            // Hidden on every release, including plain taps where it was never shown.
            mMsgView!!.visibility = GONE
        }
        // The detector still sees the up event after the commit, so taps and double taps are still
        // recognised.
        return mGestureDetector!!.onTouchEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return mGestureDetector!!.onGenericMotionEvent(event)
    }

    /**
     * Declared below init, so it is assigned only after init finishes; init may use it only inside
     * listeners that run later.
     */
    private val mHideRunnable: Runnable = Runnable {
        // 在这里执行延迟任务
        mControlView?.visibility=View.GONE
        mVideoListener?.onHideControlView()
    }



    /**
     * A null configuration counts as portrait. Landscape hides the step buttons, shows the title,
     * moves the time labels under the bar and the full-screen button to the top start, and
     * enlarges icons and loading text; portrait puts the labels back beside the bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mOrientation = if (newConfig == null ) Configuration.ORIENTATION_PORTRAIT else  newConfig.orientation
        fullScreenView?.isSelected = mOrientation == Configuration.ORIENTATION_LANDSCAPE
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayLeftView?.setVisibility(View.GONE)
            mPlayRightView?.setVisibility(View.GONE)
            mTitleView?.setVisibility(View.VISIBLE)
            mSeekBar?.setThumb(
                ThemeUtils.getLayerDrawable(context, R.drawable.player_shape_play_seek_thumb_landscape)
            )
            mSeekBar?.setPadding(
                dp2px(context, 10).toInt(), 0, dp2px(context, 10).toInt(), 0
            )
            // Each setLayoutParams replaces the whole params object, so every constraint and
            // margin must be stated again.
            mSeekBar?.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    dp2px(context, 16).toInt()
                ).apply {
                    startToStart = 0
                    endToEnd = 0
                    bottomToBottom = 0
                    setMargins(
                        dp2px(context, 22).toInt(), 0, dp2px(context, 22).toInt(), dp2px(context, 32).toInt()
                    )
                }
            )
            mCurrentTime?.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // Both labels hang under the bar, one at each end, because the bar now spans
                    // almost the full width.
                    startToStart = mSeekBar!!.id
                    topToBottom = mSeekBar!!.id
                    setMargins(
                        dp2px(context, 10).toInt(), 0, dp2px(context, 10).toInt(), 0
                    )
                }
            )
            mDurationView?.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    endToEnd = mSeekBar!!.id
                    topToBottom = mSeekBar!!.id
                    setMargins(
                        dp2px(context, 10).toInt(), 0, dp2px(context, 10).toInt(), 0
                    )
                }
            )
            fullScreenView?.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply  {
                    startToStart = 0
                    topToTop = 0
                }
            )
            // Wide padding makes the top corner button an easy target.
            fullScreenView!!.setPadding(
                dp2px(context, 32).toInt(), dp2px(context, 32).toInt(), dp2px(context, 32).toInt(),
                dp2px(context, 32).toInt()
            )
            mPlayBackView?.setImageResource(R.drawable.player_icon_back_big)
            mPlayForwardView?.setImageResource(R.drawable.player_icon_forward_big)

            mProgressTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 18f
            )
            mProgressDesc?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 14f
            )
        } else {
            mPlayLeftView?.setVisibility(View.VISIBLE)
            mPlayRightView?.setVisibility(View.VISIBLE)
            mTitleView?.setVisibility(View.GONE)
            mSeekBar?.setThumb(
                ContextCompat.getDrawable(context, R.drawable.player_shape_play_seek_thumb_normal)
            )
            mSeekBar?.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    dp2px(context, 16).toInt()
                ).apply   {
                    startToStart = 0
                    endToEnd = 0
                    bottomToBottom = 0
                    setMargins(
                        dp2px(context, 52).toInt(), 0, dp2px(context, 98).toInt(), dp2px(context, 12).toInt()
                    )
                }
            )
            mCurrentTime?.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply  {
                    endToStart = mSeekBar!!.id
                    topToTop = mSeekBar!!.id
                    bottomToBottom = mSeekBar!!.id
                    setMargins(
                        0, 0, dp2px(context, 8).toInt(), 0
                    )
                }
            )
            mDurationView?.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply  {
                    startToEnd = mSeekBar!!.id
                    topToTop = mSeekBar!!.id
                    bottomToBottom = mSeekBar!!.id
                    setMargins(dp2px(context, 8).toInt(), 0, 0, 0)
                }
            )
            fullScreenView!!.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply   {
                    endToEnd = 0
                    topToTop = mSeekBar!!.id
                    bottomToBottom = mSeekBar!!.id
                }
            )
            mPlayBackView?.setImageResource(R.drawable.player_icon_back)
            mPlayForwardView?.setImageResource(R.drawable.player_icon_forward)

            mProgressTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 14f
            )
            mProgressDesc?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 12f
            )
        }
        // The panel closes on every rotation, so it is never shown in a layout it was not built
        // for.
        removeCallbacks(mHideRunnable)
        mHideRunnable.run()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures every child first; the video view is then measured again to fit the
        // ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val height = MeasureSpec.getSize(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (width != 0 && height != 0) {
            // Rounded to two decimals: 1080 by 608 gives 177.63, rounded to 178, so 1.78. A 16:9
            // ratio of 1.7777 is then smaller, the height branch runs and the width comes out as
            // 608 * 1.7777, cut to 1080.
            val selfRatio = ((width.toFloat() / height * 100).roundToInt()) / 100f
            // The frame centres the video child by its gravity, so the shorter side leaves even
            // bars on both sides.
            if (mVideoAspectRatio == selfRatio) {
                // 2. 当内部宽高比与视频宽高比相同时，视频宽高与控件宽高一致
                mVideoView.measure(
                    getChildMeasureSpec(
                        widthMeasureSpec, 0, width
                    ), getChildMeasureSpec(heightMeasureSpec, 0, height)
                )
            } else if (mVideoAspectRatio > selfRatio) {
                // 3. 当内部宽高比小于视频宽高比时，则以宽为准，视频的高被压缩了所以为了显示全，所以宽要强制充满控件，高度按比例计算
                mVideoView.measure(
                    getChildMeasureSpec(
                        widthMeasureSpec, 0, width
                    ), getChildMeasureSpec(
                        heightMeasureSpec, 0, (width.toFloat() / mVideoAspectRatio).toInt()
                    )
                )
            } else if (mVideoAspectRatio < selfRatio) {
                // 1. 当内部宽高比大于视频宽高比时，则以高为准，视频的宽被压缩了所以为了显示全，所以高要强制充满控件，宽度按比例计算
                mVideoView.measure(
                    getChildMeasureSpec(
                        widthMeasureSpec, 0, (height.toFloat() * mVideoAspectRatio).toInt()
                    ), getChildMeasureSpec(heightMeasureSpec, 0, height)
                )
            }
        }
    }

    /**
     * Only user drags change the label; progress set by setVideoProgress leaves it alone.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val msg = mMsgView
            msg!!.text = progress.lengthToTime()
            msg.append("/")
            msg.append(if (seekBar != null ) seekBar.max.lengthToTime() else null)
            msg.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Stops setVideoProgress from moving the thumb, shows the label and keeps the panel from
     * auto-hiding mid-drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mIsStartTrackingTouch = true
        mMsgView!!.visibility = VISIBLE
        removeCallbacks(mHideRunnable)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // toShowProgressStatus also hides the control panel, so the delayed hide below finds it
        // closed and in effect only repeats onHideControlView.
        toShowProgressStatus()
        mIsStartTrackingTouch = false
        mMsgView!!.visibility = GONE
        // Sends a fraction: progress 150 of max 600 gives 0.25; with max still 0 before any
        // duration, 0 / 0 gives NaN.
        mVideoListener?.onSeekBarStopTrackingTouch(if (seekBar == null) 0f else seekBar.progress.toFloat() / seekBar.max)
        postDelayed(mHideRunnable, 3000L)
    }



    /**
     * Width over height; the layout request runs onMeasure again with the new ratio.
     */
    fun setVideoAspectRatio(ratio: Float) {
        mVideoAspectRatio = ratio
        mVideoView.requestLayout()
    }

    /**
     * True once the TextureView's surface texture exists.
     */
    val isAvailable: Boolean
         get()  =mVideoView.isAvailable

    /**
     * percent is a fraction: 0.5 of max 600 puts the buffered mark at 300.
     */
    fun onPlayerBuffer(percent: Float) {
        mSeekBar!!.secondaryProgress = (mSeekBar!!.max * percent).toInt()
    }

    /**
     * Milliseconds cut to whole seconds: 125900 becomes 125, which is also the bar's max, so every
     * seek value here is in seconds.
     */
    fun setVideoDuration(duration: Long) {
        val seconds = (duration / 1000).toInt()
        mDurationView!!.text = seconds.lengthToTime()
        mSeekBar!!.max = seconds
    }

    /**
     * 61500 ms shows and stores 61 s, but each store is skipped while a drag of that kind is
     * running.
     */
    fun setVideoProgress(progress: Long) {
        videoPlayProgress = progress
        val seconds = (progress / 1000).toInt()
        mCurrentTime!!.text = seconds.lengthToTime()
        if (!mGestureVideoProgress) {
            mGestureProgress = seconds
        }
        if (!mIsStartTrackingTouch) {
            mSeekBar!!.progress = seconds
        }
    }

    /**
     * Clears loading and error and shows the pause look on the play button.
     */
    fun toPlayStatus() {
        mProgressPar!!.visibility = GONE
        mErrorBtn!!.visibility = GONE
        mPlayPauseView!!.isSelected = true
    }

    /**
     * Covers the picture with the loading panel and closes the controls; the seek commits call it
     * before the host reports back.
     */
    fun toShowProgressStatus() {
        mProgressPar!!.visibility = VISIBLE
        mControlView!!.visibility = GONE
        mErrorBtn!!.visibility = GONE
    }


    /**
     * onConfigurationChanged never changes this button's visibility, so it stays hidden across
     * rotations.
     */
    fun hideFullScreenViewButton(){
        fullScreenView!!.visibility = GONE
    }
    /**
     * Same effect as toCompletionStatus: both only show the play look.
     */
    fun toPauseStatus() {
        mPlayPauseView!!.isSelected = false
    }

    fun toCompletionStatus() {
        mPlayPauseView!!.isSelected = false
    }

    /**
     * Leaves only the error panel; taps are ignored until toPlayStatus or toShowProgressStatus
     * hides it.
     */
    fun onPlayError() {
        mErrorBtn!!.visibility = VISIBLE
        mProgressPar!!.visibility = GONE
        mControlView!!.visibility = GONE
        mMsgView!!.visibility = GONE
    }



    /**
     * One listener at a time; until it is set every callback above is skipped.
     */
    fun setListener(listener: VideoPlayListener) {
        mVideoListener = listener
    }

    /**
     * Visible only in landscape, but set at any time.
     */
    fun setTitle(text: String?) {
        mTitleView!!.text = text
    }
}
