/*
 * Shows a 60dp bar, as wide as the screen, for the current audio track: the cover, the title,
 * elapsed and total time, and a play, pause or buffering button ringed by a progress arc. On
 * attach it connects a MediaBrowser to CiticAudioPlayerService, then copies the session's metadata
 * and playback state into its own fields through a MediaController callback. onSizeChanged
 * computes every rect and path; onDraw and the tap hit-test in the gesture listener both read
 * them. While playing, a main-thread coroutine works out the position once a second. A looping
 * value animator spins the buffering icon, and animUP/animDown slide the bar in and out through
 * translationY.
 */
package com.pelletro.tob.player

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaMetadata
import android.media.browse.MediaBrowser
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.bumptech.glide.Glide
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.translateGoodsTypeToTracker
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.pelletro.net.CoverMaskTransformation
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import recording.ClickTrackerEvent
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class AudioPlayerMiniLongView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr), CoroutineScope by MainScope() {
    /**
     * Changing the URL drops the decoded cover at once, so the default vector shows until the new
     * load lands. An equal value, including null to null, returns early, so repeated metadata
     * callbacks do not restart Glide. A load only starts while attached; otherwise
     * onAttachedToWindow starts it.
     */
    var goodsCover: String? = null
        set(value) {
            if (TextUtils.equals(value, field))
                return
            field = value
            coverDrawable = null
            if (isAttachedToWindow) loadCover()
        }
    /**
     * The cover is a 40dp square placed 56dp from the left edge; these sizes also cap the Glide
     * decode through override.
     */
    private val imageSizeWidth = context.dp2px(40).toInt()
    private val imageSizeHeight = context.dp2px(40).toInt()
    private val imageLeftDis = context.dp2px(56)
    private val defaultCover =
            VectorDrawableCompat.create(resources, R.drawable.base_ic_image_default_small, context.theme)!!
    private val defaultCoverBg = ResourcesCompat.getColor(context.resources, R.color.rgbefefef, context.theme)
    private val playTextColor = Color.parseColor("#FFFFFFFF")
    private val subTextColor = Color.parseColor("#66FAFAFA")
    private val playTextSize = context.dp2px(14)
    private val subTextSize = context.dp2px(10)
    var audioTitle: String? = null
    var audioAlbum: String? = null
    /**
     * audioDuration and playProgress are whole seconds (the session's milliseconds divided by
     * 1000), so onDraw's ratio and formatSeconds work in one unit.
     */
    var audioDuration = 0L
    var playProgress = 0L
    var totalTimeShow: String? = null
    var currentTimeShow: String? = null
    //属性动画
    private var mCanvasRotateDegrees = 0.0f
    /**
     * Copies the animated angle into mCanvasRotateDegrees and redraws; onDraw rotates the
     * buffering icon by that angle.
     */
    internal val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        mCanvasRotateDegrees = animation.animatedValue as Float
        invalidate()
    }
    /**
     * An animator with no target that runs a float from 0 to 360 over 5 s, looping linearly, so
     * the buffering icon makes one turn every 5 seconds. The listeners below attach updateListener
     * on start and detach it on end or cancel, so an idle animator triggers no redraws.
     */
    private val mCanvasRotateAni = ObjectAnimator.ofFloat(0f, 360f).apply {
        duration = 5 * 1000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                addUpdateListener(updateListener)
            }

            override fun onAnimationEnd(animation: Animator?) {
            }
        })

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                removeUpdateListener(updateListener)
            }
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
                // cancel() reports onAnimationCancel and then onAnimationEnd, so both callbacks
                // detach the update listener.
                removeUpdateListener(updateListener)
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }
        })
    }
    //view区域
    private val playViewRect = RectF()
    /**
     * jumpView spans from the cover's left edge to the play button's left edge; a tap whose x
     * falls before its right edge, and past the close area, counts as a cover click.
     */
    private val jumpView = RectF()
    private val playBtnRect = RectF()
    private val closeRect = RectF()
    private val progressRect = RectF()
    private val playTextRect = RectF()
    private val subTextRect1 = RectF()
    private val subTextRect2 = RectF()
    private val subTextRect3 = RectF()
    /**
     * bgPath is the whole bar minus the rounded cover rect and the bottom 1dp line, so the
     * background fill never paints under either.
     */
    private val bgPath = Path()
    private val linePath = Path()
    private val bgColor = Color.parseColor("#FD191B24")
    /**
     * onDraw reads these palette values rather than the base colors.
     */
    private var paletteBGColor = bgColor
    private val lineColor = Color.parseColor("#3f4048")
    private var paletteLineColor = lineColor
    private val progressForegroundColor = Color.parseColor("#00000000")
    private val progressBGColor = Color.parseColor("#00000000")
    /**
     * Keeps the RGB of progressBGColor and sets its alpha to 26 of 255, about 10%, for the
     * unplayed part of the ring.
     */
    private val progressBackgroundColor = ColorUtils.setAlphaComponent(progressBGColor, 26)
    private val paint = Paint().apply { isAntiAlias = true }
    private val textPaint = TextPaint().apply { isAntiAlias = true }
    /**
     * onTouchEvent and onGenericMotionEvent both feed this detector.
     */
    private val gestureDetector = GestureDetector(context, MyGestureDetector())
    /**
     * Stroke width of the progress ring. progressRect is inset by half of it, so the stroke stays
     * inside playBtnRect.
     */
    private val progressCircleWidth = context.dp2px(6)
    private val closeDrawable =
            VectorDrawableCompat.create(resources, R.drawable.mini_ic_audio_close, context.theme)!!
    private val playDrawable =
            VectorDrawableCompat.create(resources, R.drawable.mini_ic_audio_play, context.theme)!!
    private val pauseDrawable =
            VectorDrawableCompat.create(resources, R.drawable.mini_ic_audio_pause, context.theme)!!
    private val bufferDrawable =
            VectorDrawableCompat.create(resources, R.drawable.mini_ic_audio_loading, context.theme)!!

    /**
     * The last PlaybackState seen. It drives the button icon, the tap action and the position
     * worked out by the ticker, and it is null until the first connect.
     */
    private var playState: PlaybackState? = null
    /**
     * The once-a-second ticker started by scheduleSeekBarUpdate and cancelled by
     * stopSeekBarUpdate.
     */
    private var progressJob: Job? = null
    private var mediaController: MediaController? = null
    //点击事件
    var listener: MiniLongOnListener? = null

    private var coverDrawable: Drawable? = null

    /**
     * Bounds are copied from playViewRect at the time of the call, so the Glide bitmap fills the
     * 40dp cover slot computed in onSizeChanged.
     */
    internal fun setCoverDrawable(value: Drawable?) {
        coverDrawable = value
        coverDrawable?.setBounds(playViewRect.left.toInt(), playViewRect.top.toInt(),
                playViewRect.right.toInt(), playViewRect.bottom.toInt())
    }

    /**
     * Registered on the controller in onConnected and unregistered on detach.
     */
    private val mediaCallback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            super.onMetadataChanged(metadata)
            // Reads metadata back through the controller, not from the parameter. Duration goes
            // from ms to s, e.g. 185000 -> 185 -> "03:05". The current time is reformatted from
            // the existing playProgress, and goodsCover reloads only if the URL changed.
            mediaController?.metadata?.let {
                // Assigns the String id property declared below, not View's Int id.
                id = it.getString(MediaMetadata.METADATA_KEY_MEDIA_ID)
                audioDuration = it.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000
                totalTimeShow = formatSeconds(audioDuration)
                currentTimeShow = formatSeconds(playProgress)
                goodsCover = it.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI)
                audioTitle = it.getString(MediaMetadata.METADATA_KEY_TITLE)
                audioAlbum = it.getString(MediaMetadata.METADATA_KEY_ARTIST)
            }
        }

        // The session is gone, so the spinner and ticker stop; playState keeps its last value.
        override fun onSessionDestroyed() {
            mCanvasRotateAni?.cancel()
            stopSeekBarUpdate()
        }

        override fun onExtrasChanged(extras: Bundle?) {
        }

        override fun onSessionEvent(event: String, extras: Bundle?) {
        }

        // STATE_PLAYING starts the ticker and stops the spinner. STATE_STOPPED stops both and
        // takes the final position from the state. STATE_BUFFERING spins the icon. Every other
        // state stops both without reading a position, so the bar keeps the last ticked time. Each
        // branch redraws the button area.
        override fun onPlaybackStateChanged(state: PlaybackState?) {
            playState = state
            when (state?.state) {
                PlaybackState.STATE_PLAYING -> {
                    scheduleSeekBarUpdate()
                    mCanvasRotateAni?.cancel()
                    invalidatePlayState()
                }
                PlaybackState.STATE_STOPPED -> {
                    mCanvasRotateAni?.cancel()
                    stopSeekBarUpdate()
                    //设置播放进度
                    playProgress = state.position / 1000
                    currentTimeShow = formatSeconds(playProgress)
                    invalidatePlayState()
                }
                PlaybackState.STATE_BUFFERING -> {
                    mCanvasRotateAni?.start()
                    invalidatePlayState()
                }
                else -> {
                    mCanvasRotateAni?.cancel()
                    stopSeekBarUpdate()
                    invalidatePlayState()
                }
            }
        }
    }
    /**
     * On each connect, detaches the callback from any previous controller and builds a new one
     * from the browser's session token. It then fills the fields from the current metadata and
     * state, because callbacks only report later changes. Unlike the playback callback it has no
     * STOPPED branch and no redraw.
     */
    private val connectionCallback = object : MediaBrowser.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            // Unregistering from the old controller keeps a reconnect from leaving a second live
            // callback.
            mediaController?.unregisterCallback(mediaCallback)
            mediaController = MediaController(context,
                    mediaBrowser.sessionToken).apply {
                registerCallback(mediaCallback)
            }
            //update data
            mediaController?.metadata?.let {
                id = it.getString(MediaMetadata.METADATA_KEY_MEDIA_ID)
                audioDuration = it.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000
                totalTimeShow = formatSeconds(audioDuration)
                currentTimeShow = formatSeconds(playProgress)
                goodsCover = it.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI)
                audioTitle = it.getString(MediaMetadata.METADATA_KEY_TITLE)
                audioAlbum = it.getString(MediaMetadata.METADATA_KEY_ARTIST)
            }
            playState = mediaController?.playbackState
            when (mediaController?.playbackState?.state) {
                PlaybackState.STATE_PLAYING -> {
                    scheduleSeekBarUpdate()
                    mCanvasRotateAni?.cancel()
                }
                PlaybackState.STATE_BUFFERING -> {
                    mCanvasRotateAni?.start()
                }
                else -> {
                    mCanvasRotateAni?.cancel()
                    stopSeekBarUpdate()
                }
            }
        }
    }
    /**
     * Bound to CiticAudioPlayerService; it connects on attach and disconnects on detach, and
     * sessionToken is read only inside onConnected.
     */
    private val mediaBrowser: MediaBrowser = MediaBrowser(context,
            ComponentName(context, CiticAudioPlayerService::class.java),
            connectionCallback,
            null)
    /**
     * Slides from 60dp down, the bar's full height, to its resting place; hideAnimatorY runs the
     * reverse.
     */
    private val showAnimatorY = ObjectAnimator.ofFloat(this, "translationY", context.dp2px(60), 0f)
    /**
     * Reports onAnimUpStart when the show animation starts; animatorSetDown reports onAnimDownOk
     * when the hide finishes.
     */
    private var animatorSetUP = AnimatorSet().apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                listener?.onAnimUpStart()
            }
        })
    }
    private val hideAnimatorY = ObjectAnimator.ofFloat(this, "translationY", 0f, context.dp2px(60))
    private var animatorSetDown = AnimatorSet().apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                listener?.onAnimDownOk()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }
    /**
     * True while the bar is hidden or being hidden; animUP and animDown check it so that repeated
     * calls do nothing.
     */
    var isAnimHidding = false
    var isShowing: Boolean = false
    // Renamed getter avoids clashing with View.getId(): Int
    @get:JvmName("getId_2")
    var id: String? = null

    /**
     * The cover load is posted to the message queue, so it runs after attaching completes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mediaBrowser.connect()
        post {
            loadCover()
        }
    }

    /**
     * Reverses attach. With mediaController null, play, pause and stop calls become no-ops until
     * the next connect.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaController?.unregisterCallback(mediaCallback)
        mediaController = null
        mCanvasRotateAni?.cancel()
        stopSeekBarUpdate()
        mediaBrowser.disconnect()
    }

    /**
     * Ignores the parent's specs: the bar is always the full screen width by 60dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = Utils.getScreenWidth(context)
        val height = context.dp2px(60)
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY))
    }

    @SuppressLint("DrawAllocation")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The cover rect is a 40dp square at x=56dp, centered vertically; with h=60dp,
        // top=(60-40)/2=10dp and bottom=50dp.
        super.onSizeChanged(w, h, oldw, oldh)
        //计算封面的区域
        playViewRect.set(imageLeftDis, ((h - imageSizeHeight) / 2).toFloat(), imageLeftDis + imageSizeWidth,
                h.toFloat() - (h - imageSizeHeight) / 2)
        val closeDrawableSize = context.dp2px(24)
        // The close tap area runs from x=16dp to 40dp over the full height; its 24dp icon starts
        // at that left edge and is centered vertically.
        closeRect.set(context.dp2px(16), 0f, context.dp2px(40), h.toFloat())
        closeDrawable.setBounds(closeRect.left.toInt(),
                (closeRect.centerY() - closeDrawableSize / 2f).toInt(),
                (closeRect.left + context.dp2px(24)).toInt(),
                (closeRect.centerY() + closeDrawableSize / 2f).toInt())
        // The play button is a 40dp square whose left edge sits 56dp from the right, leaving a
        // 16dp margin, centered vertically. E.g. w=1080px at density 3: left=912, right=1032.
        val playButtonLeft = (w - context.dp2px(56)).toInt()
        val playButtonTop = (closeRect.centerY() - context.dp2px(40) / 2f).toInt()
        val playButtonRight = playButtonLeft + context.dp2px(40).toInt()
        val playButtonBottom = (closeRect.centerY() + context.dp2px(40) / 2f).toInt()
        playDrawable.setBounds(playButtonLeft,
                playButtonTop,
                playButtonRight,
                playButtonBottom)
        pauseDrawable.setBounds(playButtonLeft,
                playButtonTop,
                playButtonRight,
                playButtonBottom)
        // Float copy of the button bounds, used for tap tests and for invalidatePlayState.
        playBtnRect.set(playButtonLeft.toFloat(),
                playButtonTop.toFloat(),
                playButtonRight.toFloat(),
                playButtonBottom.toFloat())
        //计算播放进度条
        progressRect.set(
                playBtnRect.left + progressCircleWidth / 2f,
                playBtnRect.top + progressCircleWidth / 2f,
                playBtnRect.right - progressCircleWidth / 2f,
                playBtnRect.bottom - progressCircleWidth / 2f
        )
        // The spinner sits inside the ring, so the rotating icon clears the stroke.
        bufferDrawable.setBounds(
                progressRect.left.toInt(),
                progressRect.top.toInt(),
                progressRect.right.toInt(),
                progressRect.bottom.toInt()
        )
        jumpView.set(playViewRect.left, 0f, playBtnRect.left, h.toFloat())
        //计算背景区域
        bgPath.reset()
        bgPath.addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW)
        val clipPath = Path()
        clipPath.addRoundRect(playViewRect, context.dp2px(4), context.dp2px(4), Path.Direction.CW)
        // DIFFERENCE cuts the rounded cover and, below, the bottom line out of the background
        // rect.
        bgPath.op(clipPath, Path.Op.DIFFERENCE)
        linePath.reset()
        linePath.addRect(0f, h - context.dp2px(1), w.toFloat(), h.toFloat(), Path.Direction.CW)
        bgPath.op(linePath, Path.Op.DIFFERENCE)

        //计算缺省图位置
        val minWidth = min(playViewRect.width().toInt(), playViewRect.width().toInt())
        val minHeight = min(playViewRect.height().toInt(), playViewRect.height().toInt())
        defaultCover.setBounds(
                playViewRect.centerX().toInt() - minWidth / 2,
                playViewRect.centerY().toInt() - minHeight / 2,
                playViewRect.centerX().toInt() + minWidth / 2,
                playViewRect.centerY().toInt() + minHeight / 2
        )
        //设置文字
        playTextRect.set(context.dp2px(104), context.dp2px(12), w - context.dp2px(72), context.dp2px(28))
        subTextRect1.set(context.dp2px(104), context.dp2px(34), context.dp2px(134), context.dp2px(50))
        subTextRect2.set(context.dp2px(134), context.dp2px(34), context.dp2px(140), context.dp2px(50))
        subTextRect3.set(context.dp2px(140), context.dp2px(34), context.dp2px(170), context.dp2px(50))
    }

    /**
     * Paint order sets the layering: background and line, close icon, progress ring, cover
     * backing, cover, text, then the button on top.
     */
    override fun onDraw(c: Canvas) {
        //draw bg/line
        paint.color = paletteBGColor
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL
        c.drawPath(bgPath, paint)
        paint.color = paletteLineColor
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL
        c.drawPath(linePath, paint)
        //draw closeDrawable
        closeDrawable.draw(c)
        //draw progress
        val percentage = max(playProgress.toFloat() / audioDuration, 0.0f).coerceAtMost(1.0f)
        val angle = percentage * 360
        paint.color = progressForegroundColor
        paint.strokeWidth = progressCircleWidth
        paint.style = Paint.Style.STROKE
        c.drawArc(progressRect, -90f, angle, false, paint)

        paint.color = progressBackgroundColor
        c.drawArc(progressRect, angle - 90, 360 - angle, false, paint)
        //draw cover bg
        paint.color = defaultCoverBg
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL_AND_STROKE
        c.drawRoundRect(playViewRect, context.dp2px(4), context.dp2px(4), paint)
        //draw cover
        //draw default
        if (coverDrawable != null) {
            coverDrawable?.draw(c)
        } else {
            defaultCover.draw(c)
        }
        //draw 歌曲名
        if (!TextUtils.isEmpty(audioTitle)) {
            textPaint.color = playTextColor
            textPaint.textSize = playTextSize
            textPaint.textAlign = Paint.Align.LEFT
            textPaint.typeface = Typeface.DEFAULT
            drawText(c, audioTitle!!, playTextRect, textPaint)
        } else {
            c.drawText("", playTextRect.left, playTextRect.centerY()
                    - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint)
        }
        //draw 00:00/00:00 时间
        if (!TextUtils.isEmpty(totalTimeShow) || !TextUtils.isEmpty(audioAlbum)) {
            textPaint.color = subTextColor
            textPaint.textSize = subTextSize
            textPaint.textAlign = Paint.Align.LEFT
            textPaint.typeface = Typeface.DEFAULT
            val show = "$currentTimeShow" + " / " + totalTimeShow
            drawText(c, "$currentTimeShow", subTextRect1, textPaint)
            drawText(c, "/", subTextRect2, textPaint)
            drawText(c, "$totalTimeShow", subTextRect3, textPaint)
        } else {
            c.drawText("", subTextRect1.left, subTextRect1.centerY()
                    - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint)
        }
        //draw play
        when (playState?.state) {
            PlaybackState.STATE_PLAYING -> {
                pauseDrawable.draw(c)
            }
            PlaybackState.STATE_BUFFERING -> {
                playDrawable.draw(c)
                c.rotate(mCanvasRotateDegrees, progressRect.centerX(), progressRect.centerY())
                bufferDrawable.draw(c)
            }
            else -> {
                playDrawable.draw(c)
            }
        }
    }

    /**
     * Non-touch motion events (mouse, hover) go to the same detector.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return gestureDetector.onGenericMotionEvent(event)
    }

    /**
     * The request is tied to this view's lifecycle and decodes at 40dp with a 4dp corner mask;
     * CoverTarget hands the result to setCoverDrawable and redraws.
     */
    private fun loadCover() {
        Glide.with(this).asBitmap()
                .load(goodsCover)
                .override(imageSizeWidth, imageSizeHeight)
                .error(R.drawable.base_default_cover_square)
                .placeholder(R.drawable.base_default_cover_square)
                .transform(CoverMaskTransformation(context.dp2px(4)))
                .into(CoverTarget(this))
    }

    private fun stopSeekBarUpdate() {
        progressJob?.cancel()
    }

    /**
     * Cancels any earlier ticker first, so only one runs. Each tick works out the position as
     * position + speed × (now − lastPositionUpdateTime) in ms, then /1000; e.g. 60000 + 1.0 × 2500
     * = 62500 -> 62 s. It runs on the main thread through MainScope until cancelled, and it is
     * only started from the PLAYING branches, right after playState is set.
     */
    private fun scheduleSeekBarUpdate() {
        progressJob?.cancel()
        progressJob = launch {
            repeat(Int.MAX_VALUE) {
                val currentPosition = (playState!!.position + (playState!!.playbackSpeed
                        * (SystemClock.elapsedRealtime() - playState!!.lastPositionUpdateTime)).toLong()) / 1000
                playProgress = currentPosition
                currentTimeShow = formatSeconds(playProgress)
                invalidatePlayState()
                delay(1000)
            }
        }
    }

    /**
     * Playing pauses and paused plays. Any other state starts the service with the play-recent
     * intent, using startForegroundService on API 26 and up as Android requires. Tracker codes: 1
     * play, 2 pause, 3 close.
     */
    private fun onControlClick() {
        when (playState?.state) {
            PlaybackState.STATE_PLAYING -> {
                playerStartOrPause(false)
                createClickTracker(2)
            }
            PlaybackState.STATE_PAUSED -> {
                playerStartOrPause(true)
                createClickTracker(1)

            }
            else -> {
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(CiticAudioPlayerService.getPlayRecentActionIntent(context))
                } else {
                    context.startService(CiticAudioPlayerService.getPlayRecentActionIntent(context))
                }
                createClickTracker(1)

            }
        }
    }

    fun isPlaying() = playState?.state == PlaybackState.STATE_PLAYING

    /**
     * Does nothing while disconnected, because mediaController is then null.
     */
    fun playerStartOrPause(toPlay: Boolean) {
        //处理播放和暂停
        if (toPlay) {
            //play
            mediaController?.transportControls?.play()
        } else {
            //pause
            mediaController?.transportControls?.pause()
        }
    }

    /**
     * onDown returns true so the detector keeps the gesture and can confirm single taps; onScroll
     * consumes drags. Taps are tested by x alone, left to right: x ≤ 40dp closes, then anything up
     * to the play button's left edge (including 40..56dp) is a cover click, then the button span;
     * x past the button does nothing.
     */
    private inner class MyGestureDetector : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(originEvent: MotionEvent?, event: MotionEvent,
                              distanceX: Float, distanceY: Float): Boolean {
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            when {
                e.x <= closeRect.right -> {
                    // Close stops playback through the session before notifying the listener.
                    mediaController?.transportControls?.stop()
                    listener?.onCloseClick()
                    createClickTracker(3)
                }
                e.x <= jumpView.right -> {
                    listener?.onCoverClick()
                }
                e.x in playBtnRect.left..playBtnRect.right -> {
                    onControlClick()
                }
                else -> Unit
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            listener?.onDown()
            return true
        }
    }

    /**
     * onUp fires for both UP and CANCEL, before the detector sees the event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_CANCEL || event.actionMasked == MotionEvent.ACTION_UP) {
            listener?.onUp()
        }
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Examples: 0 or negative -> "00:00", 45 -> "00:45", 185 -> "03:05", 3725 -> "01:02:05".
     */
    fun formatSeconds(seconds: Long): String {
        when {
            seconds <= 0 -> {
                return "00:00"
            }
            seconds < 60 -> {
                return String.format(Locale.getDefault(), "00:%02d", seconds % 60)
            }
            seconds < 3600 -> {
                return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, (seconds % 60))
            }
            else -> {
                return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        seconds / 3600, (seconds % 3600) / 60, seconds % 60)
            }
        }

    }

    /**
     * Posts a redraw of the button area for the next animation frame, so it can be called from any
     * thread.
     */
    private fun invalidatePlayState() {
        postInvalidateOnAnimation(playBtnRect.left.toInt(),
                playBtnRect.top.toInt(),
                playBtnRect.right.toInt(),
                playBtnRect.bottom.toInt())
    }

    /**
     * Ellipsizes only when the text is wider than the rect. The baseline centers the glyphs:
     * ascent is negative, so centerY − (ascent + descent)/2 lands below the center.
     */
    private fun drawText(canvas: Canvas, text: String, rect: RectF, paint: TextPaint) {
        val width = paint.measureText(text)
        val out = if (rect.width() < width) {
            TextUtils.ellipsize(text, paint, rect.width(), TextUtils.TruncateAt.END)
        } else {
            text
        }
        val baseline = rect.centerY() - (paint.ascent() + paint.descent()) / 2f
        canvas.drawText(out.toString(), rect.left, baseline, paint)
    }

    /**
     * Puts the bar in its hidden place at once and marks it hidden, so the next animUP runs.
     */
    fun resetHideTransY() {
        translationY = context.dp2px(60)
        isAnimHidding = true
    }

    /**
     * Acts only when hidden. It ends a running hide first (which fires onAnimDownOk) and ignores
     * calls while a show runs. Duration 0 makes the slide jump at once, though onAnimUpStart still
     * fires.
     */
    fun animUP() {
        if (!isAnimHidding) {
            return
        }
        if (animatorSetDown.isRunning) {
            animatorSetDown.end()
        }
        if (animatorSetUP.isRunning) {
            return
        }
        animatorSetUP.play(showAnimatorY)
        animatorSetUP.setDuration(0L).start()
        isAnimHidding = false
    }

    /**
     * Mirror of animUP: acts only when shown, ends a running show, and jumps down at duration 0,
     * firing onAnimDownOk.
     */
    fun animDown() {
        if (isAnimHidding) {
            return
        }
        if (animatorSetUP.isRunning) {
            animatorSetUP.end()
        }
        if (animatorSetDown.isRunning) {
            return
        }
        animatorSetDown.playTogether(hideAnimatorY)
        animatorSetDown.setDuration(0L).start()
        isAnimHidding = true
    }

    /**
     * Synchronously asks the "STORAGE" component for the most recent goods. Only on success does
     * it upload an event with the goods id and mapped type, the album as the name, and the
     * caller's type code; on failure it returns the event without uploading it.
     */
    private fun createClickTracker(type: Int): ClickTrackerEvent {
        val event = ClickTrackerEvent()
        val result: CCResult = CC.obtainBuilder("STORAGE")
                .setActionName("recentGet")
                .build()
                .call()
        LogUtils.LOGE("result=$result")
        if (result.isSuccess) {
            val goodsId = result.getDataItem<String>("goodsId")
            val goodsType = result.getDataItem<Int>("goodsType")

            event.put("goods_id", goodsId)
            event.put("goods_name", audioAlbum)
            event.put("goods_type", goodsType?.translateGoodsTypeToTracker())
            event.put("page", "")
            event.put("type", type)
            event.uploadByPR("miniplayer", "miniplayer")
        }
        return event

    }
}
