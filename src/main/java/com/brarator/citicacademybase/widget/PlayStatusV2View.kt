/*
 * Draws a small status marker for a media item: three bouncing bars, a lock, an audio or video
 * icon, or a short red "try" label on a pale pill. Which one appears is chosen in onDraw from
 * playStatus first, then hasDownloadIcon, mediaType, ownRight and canTry. Setting playStatus to 2
 * starts an endless animator whose updates recompute the three bar heights and post redraws; any
 * other value cancels it, and attach/detach stop or restart it. onMeasure fixes the size, and
 * onSizeChanged caches the center and text origin that the draw helpers read.
 */
package com.brarator.citicacademybase.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px

class PlayStatusV2View : View {

    /**
     * Bars swing between these two heights; with 7.5dp and 2.667dp the half-gap mOffSize is about
     * 2.42dp.
     */
    private val mMaxLineHeight: Float
    private val mMinLineHeight: Float
    private val mOffSize: Float
    private val mPaint: Paint = Paint()
    private var mLine0Y: Float
    private var mLine1Y: Float
    private var mLine2Y: Float
    private val mLineSpace = dp2px(context, 3.6667f)
    private val mBGRadius = dp2px(context, 11f)
    /**
     * Baseline the bars grow upward from; the tallest bar top lands at 14.6667 - 7.5 = 7.1667dp
     * inside the 24dp-high view.
     */
    private var mLineBottom = dp2px(context, 14.6667f)
    private val mAni: ValueAnimator
    private val mAudioIconDefaultBGColor: Int
    private val mAudioIconDefaultColor: Int

    private val mAudioIconDisableBGColor: Int
    private val mAudioIconDisableColor: Int

    private val mAudioIconPlayBGColor: Int
    private val mAudioIconPlayColor: Int

    private val mAudioIconDrawable: Drawable?
    private val mVideoIconDrawable: Drawable?
    private var centerX: Int = 0
    private var centerY: Int = 0

    private val mNoRightIconDrawable: Drawable?

    var playStatus: Int = 0
        set(value) {
            // Skipping equal values keeps a running animation from being cancelled and restarted
            // on redundant sets.
            if (value == field) {
                return
            }
            field = value
            // Only status 2 animates; 1 and 3 still draw the bars in onDraw but leave them frozen
            // at their last heights.
            if (value == 2) {
                mAni.start()
            } else {
                mAni.cancel()
            }
            invalidate()
        }

    //媒体类型。1-语音，2-视频
    var mediaType:Int=1
    /**
     * Read both by onMeasure, to pick the width, and by onDraw; a change only affects width after
     * the next measure pass.
     */
    var canTry = false

    //是否已拥有权益
    var ownRight = false


    //是否有下载按钮，如果是有的，就不能显示锁
    var hasDownloadIcon = false

    init {
        mMaxLineHeight = dp2px(context, 7.5f)
        mMinLineHeight = dp2px(context, 2.667f)
        mOffSize = (mMaxLineHeight - mMinLineHeight) / 2
        mPaint.apply {
            color = ResourcesCompat.getColor(context.resources, R.color.rgbcb1f1f, context.theme)
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = dp2px(context, 2.1f)
        }
        // These equal the animator's heights at value 0, so the first frame matches the resting
        // bars.
        mLine0Y = mMinLineHeight
        mLine1Y = mMinLineHeight + mOffSize
        mLine2Y = mMaxLineHeight


        // Runs from 0 to 2 * (max - min), which is 4 * mOffSize, in one second and restarts,
        // giving each bar one full up-and-down cycle per second.
        mAni = ObjectAnimator.ofFloat(0.0f, (mMaxLineHeight - mMinLineHeight) * 2).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener {
                val cur = it.animatedValue as Float

                // Bar 0 starts at min, reaches max when cur = max - min, then falls back to min at
                // the end of the range.
                mLine0Y = if (cur + mMinLineHeight > mMaxLineHeight) (mMaxLineHeight * 2 - cur - mMinLineHeight) else (mMinLineHeight + cur)
                // Bar 1 starts mid-way (mOffSize above min), drops to min at cur = mOffSize,
                // climbs to max at 3 * mOffSize, then returns to mid-way, so it runs a quarter
                // cycle ahead of bar 0.
                mLine1Y = when {
                    cur <= mOffSize -> mOffSize - cur
                    cur >= mOffSize * 3 -> mOffSize * 5 - cur
                    else -> cur - mOffSize
                }
                mLine1Y += mMinLineHeight

                // Bar 2 starts at max (min + 2 * mOffSize), sinks to min halfway through and
                // climbs back, half a cycle out of phase with bar 0.
                mLine2Y = if (cur < mOffSize * 2) (mOffSize * 2 - cur) else (cur - mOffSize * 2)
                mLine2Y += mMinLineHeight
                postInvalidateOnAnimation()
            }
        }


        mAudioIconDefaultBGColor =
            ResourcesCompat.getColor(context.resources, R.color.rgbEBEBEB, context.theme)
        mAudioIconDefaultColor =
            ResourcesCompat.getColor(context.resources, R.color.rgb7D7E80, context.theme)

        mAudioIconDisableBGColor =
            ResourcesCompat.getColor(context.resources, R.color.rgbF5F5F5, context.theme)
        mAudioIconDisableColor = Color.parseColor("#C0C1C2")

        mAudioIconPlayBGColor =
            ResourcesCompat.getColor(context.resources, R.color.rgbFFE8E8, context.theme)
        mAudioIconPlayColor =
            ResourcesCompat.getColor(context.resources, R.color.rgbeb2323, context.theme)

        // mutate gives each icon its own drawable state instead of the one shared by every loaded
        // copy.
        mAudioIconDrawable = VectorDrawableCompat.create(
            context.resources,
            R.drawable.base_ic_audio_default,
            context.theme
        )?.mutate()
        mVideoIconDrawable = VectorDrawableCompat.create(
            context.resources,
            R.drawable.base_ic_video_default,
            context.theme
        )?.mutate()

        mNoRightIconDrawable = VectorDrawableCompat.create(
            context.resources,
            R.drawable.base_media_item_no_right_icon,
            context.theme
        )?.mutate()
    }

    private val textBGRect = RectF()
    private val textBGRadius = dip2px(4f)
    private val textHorPadding = dip2px(6f)

    private val textPaint = Paint().apply {
        textSize = Utils.sp2px(context, 10f).toFloat()
        isAntiAlias = true
        color = ResourcesCompat.getColor(context.resources, R.color.rgbFA1919, context.theme)
    }

    private val videoFreeText = "试看"

    private val audioFreeText = "试听"


    private val bgPaint = Paint().apply {
        isAntiAlias = true
        textSize = Utils.sp2px(context, 10f).toFloat()
        color = Color.parseColor("#FEE8E8")
        style = Paint.Style.FILL
    }

    private var textDrawX: Float = 0f
    private var textDrawY: Float = 0f
    private var textShowHeight = 0f


    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Kotlin runs the init block and property initializers before this body, so mAni already
     * exists when the playStatus setter fires here; an XML value of 2 starts the animation at
     * once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.PlayStatusView)
            // Without the attribute, status 4 (lock) is used; with no attrs at all, playStatus
            // stays 0 and onDraw takes its fallback branch.
            playStatus = ta.getInt(R.styleable.PlayStatusView_playStatus, 4)
            mediaType=ta.getInt(R.styleable.PlayStatusView_mediaType,1)
            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The try label is measured with the video text for both media types, plus 6dp padding on
        // each side.
        val width = if (canTry) {
            textPaint.measureText(videoFreeText) + 2 * textHorPadding
        } else {
            dip2px(24f)
        }
        val height = dip2px(24f)

        // Both specs are forced EXACTLY, so parent constraints and layout_width/height are
        // ignored.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerY = h / 2
        centerX = w / 2
        // Horizontally centers the label; both label texts reuse this one origin.
        textDrawX = centerX - textPaint.measureText( videoFreeText ) / 2
        // Ascent is negative, so this sum is minus the gap between the centered box and the
        // baseline, e.g. ascent -9 and descent 3 give -6.
        textShowHeight = (textPaint.fontMetrics?.ascent ?: 0f) + (textPaint.fontMetrics?.descent
            ?: 0f)
        // With that -6, the baseline sits 3px below centerY, which centers the glyph box
        // vertically.
        textDrawY = centerY - textShowHeight / 2
    }


    //绘制圆形背景
    private fun drawCircle(canvas: Canvas, color: Int) {
        mPaint.color = color
        canvas.drawCircle(width / 2f, height / 2f, mBGRadius, mPaint)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return


        // 1-3 draw bars, 4 draws the lock, any other value picks an icon or label; a download icon
        // suppresses everything except the bars.
        when (playStatus) {
            1, 2, 3 -> {
                //绘制三条竖线
                mPaint.color = mAudioIconPlayColor
                val centerX = width / 2f
                canvas.apply {
                    drawLine(
                        centerX - mLineSpace,
                        mLineBottom,
                        centerX - mLineSpace,
                        mLineBottom - mLine0Y,
                        mPaint
                    )
                    drawLine(
                        centerX,
                        mLineBottom,
                        centerX,
                        mLineBottom - mLine1Y,
                        mPaint
                    )
                    drawLine(
                        centerX + mLineSpace,
                        mLineBottom,
                        centerX + mLineSpace,
                        mLineBottom - mLine2Y,
                        mPaint
                    )
                }
            }
            4 -> {
                if (!hasDownloadIcon) {
                    drawLockIcon(canvas)
                }
            }
            else -> {
                //1、音视频根据canTry展示锁或试听
                if (!hasDownloadIcon) {
                    // Media type 2 is video; every other value is treated as audio.
                    if (mediaType == 2) {
                        if (ownRight) {
                            //播放视频图标
                            drawVideoIcon(canvas)
                        } else {
                            if (canTry) {
                                //试看
                                drawFreeText(canvas)
                            } else {
                                //没有试看权限，并且没有权益
                                drawLockIcon(canvas)
                            }
                        }
                    } else {
                        if (ownRight) {
                            //播放音频图标
                            drawAudioIcon(canvas)
                        } else {
                            if (canTry) {
                                //试听
                                drawFreeText(canvas)
                            } else {
                                //没有试看权限，并且没有权益
                                drawLockIcon(canvas)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Detaching cancels the animator, so returning to a window with status 2 must start it again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (playStatus == 2) {
            mAni.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mAni.isRunning) {
            mAni.cancel()
        }
    }


    private fun drawFreeText(canvas: Canvas) {
        textBGRect.setEmpty()
        // The pill spans the full width and sits 5dp in from top and bottom, 14dp tall at the
        // fixed 24dp height.
        textBGRect.set(0f, dip2px(5f), width.toFloat(), height - dip2px(5f))


        canvas.drawRoundRect(textBGRect, textBGRadius, textBGRadius, bgPaint)

        canvas.drawText(if (mediaType == 2) videoFreeText else audioFreeText , textDrawX, textDrawY, textPaint)
    }

    private fun drawAudioIcon(canvas: Canvas) {
        textBGRect.setEmpty()

        // Bounds are centered on the intrinsic size using integer halves, so an odd width or
        // height loses one pixel; before the first onSizeChanged, centerX and centerY are 0 and
        // the icon is centered on the corner.
        mAudioIconDrawable?.setBounds(
            centerX - mAudioIconDrawable.intrinsicWidth / 2,
            centerY - mAudioIconDrawable.intrinsicHeight / 2,
            centerX + mAudioIconDrawable.intrinsicWidth / 2,
            centerY + mAudioIconDrawable.intrinsicHeight / 2
        )
        mAudioIconDrawable?.draw(canvas)
    }


    private fun drawVideoIcon(canvas: Canvas) {
        textBGRect.setEmpty()


        mVideoIconDrawable?.setBounds(
            centerX - mVideoIconDrawable!!.intrinsicWidth / 2,
            centerY - mVideoIconDrawable!!.intrinsicHeight / 2,
            centerX + mVideoIconDrawable!!.intrinsicWidth / 2,
            centerY + mVideoIconDrawable!!.intrinsicHeight / 2
        )
        mVideoIconDrawable?.draw(canvas)
    }


    private fun drawLockIcon(canvas: Canvas) {
        textBGRect.setEmpty()
        mNoRightIconDrawable?.setBounds(
            centerX - mNoRightIconDrawable!!.intrinsicWidth / 2,
            centerY - mNoRightIconDrawable!!.intrinsicHeight / 2,
            centerX + mNoRightIconDrawable!!.intrinsicWidth / 2,
            centerY + mNoRightIconDrawable!!.intrinsicHeight / 2
        )
        mNoRightIconDrawable?.draw(canvas)
    }

    /**
     * Scales dp by screen density, e.g. 24dp at density 3 gives 72px; the result stays a Float and
     * is truncated only where callers convert it.
     */
    private fun dip2px(dipValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dipValue * scale
    }


}
