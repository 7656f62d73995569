/*
 * Draws a fixed 22dp round status button. Status 2 shows a tinted circle with three bouncing bars,
 * statuses 1 and 3 show the same bars frozen at their last heights, and every other status draws a
 * vector video icon. The playStatus setter and the attach callback start one looping animator,
 * while the setter and the detach callback cancel it. On each frame the animator's update listener
 * rewrites the three bar heights that onDraw reads. One Paint is shared, so its colour is set
 * before every draw.
 */
package com.brarator.citicacademybase.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.dp2px

/**
 * 播放按钮控件(通用按钮、暂停、播放)
 */
class PlayStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    private val mMaxLineHeight: Float = context.dp2px(7.5F) // 最大循环线高度
    private val mMinLineHeight: Float = context.dp2px(2.667F) // 最小循环线高度
    /**
     * The staggered starting heights (minimum, midpoint, maximum) equal what the update listener
     * computes at animated value 0, so the first animated frame does not jump.
     */
    private var mLine0Y = mMinLineHeight
    private var mLine1Y = (mMinLineHeight + (mMaxLineHeight-mMinLineHeight) / 2)
    private var mLine2Y = mMaxLineHeight

    private val mPaint: Paint = Paint().apply {
        this.color = ResourcesCompat.getColor(context.resources, R.color.rgbcb1f1f, context.theme)
        this.isAntiAlias = true
        this.strokeCap = Paint.Cap.ROUND
        this.strokeWidth = context.dp2px(2.1f)
    }

    private val mLineSpace: Float = context.dp2px(3.6667F) // 音频图标线间距
    private val mBGRadius: Float = context.dp2px(11F) // 背景半径
    private var mLineBottom: Float = context.dp2px(14.6667F) // 线的底部y轴

    /**
     * Runs from 0 to twice the height range r once per second, so each bar follows a triangle wave
     * between the minimum and maximum heights. Bar 1 lags bar 0 by a quarter cycle and bar 2 lags
     * it by half a cycle. With the dp values above, r is 4.833dp, and at value 4.833 bar 0 peaks
     * at 7.5dp, bar 1 sits at 5.083dp and bar 2 bottoms out at 2.667dp.
     */
    private val mAni: ValueAnimator = ObjectAnimator.ofFloat(0F, (mMaxLineHeight-mMinLineHeight)*2).apply {
        this.duration = 1000
        this.repeatCount = ValueAnimator.INFINITE
        this.repeatMode = ValueAnimator.RESTART
        this.interpolator = LinearInterpolator()
        this.addUpdateListener {
            val value = it.animatedValue as Float
            mLine0Y = if (value + mMinLineHeight > mMaxLineHeight) {
                2 * mMaxLineHeight - value - mMinLineHeight
            } else {
                value + mMinLineHeight
            }
            // mOffSize is a quarter of the animated range, so these branches fall from the
            // midpoint to the minimum, rise to the maximum, then fall back to the midpoint.
            mLine1Y = if (value <= mOffSize) {
                mOffSize - value
            } else if (value >= 3 * mOffSize) {
                5 * mOffSize - value
            } else {
                value - mOffSize
            }
            mLine1Y += mMinLineHeight

            mLine2Y = if (value < 2 * mOffSize) {
                2 * mOffSize - value
            } else {
                value - 2 * mOffSize
            }
            mLine2Y += mMinLineHeight

            this@PlayStatusView.postInvalidateOnAnimation()
        }
    }

    private val mOffSize = (mMaxLineHeight-mMinLineHeight) / 2

    private val mAudioIconPlayBGColor = ResourcesCompat.getColor(resources, R.color.rgbFFE8E8, context.theme)
    private val mAudioIconPlayColor = ResourcesCompat.getColor(resources, R.color.rgbeb2323, context.theme)

    private val mVideoIconDrawable: Drawable? =
        VectorDrawableCompat.create(resources, R.drawable.base_ic_video_default, context.theme)?.mutate()

    var playStatus: Int = 0
        set(value) {
            // Setting the same status again is ignored, so a repeated 2 does not restart a running
            // animation.
            if (value == field) return
            field = value
            if (value == 2) {
                mAni.start()
            } else {
                // Cancelling keeps the bar heights where the last frame left them, and statuses 1
                // and 3 draw exactly those heights.
                mAni.cancel()
            }
            invalidate()
        }

    var mediaType: Int = 1 // 视频播放按钮 或 会议等音频播放按钮

    init {
        attrs?.let {
            val a =  context.obtainStyledAttributes(it, R.styleable.PlayStatusView)
            // Without the attribute the status becomes 4, which onDraw renders as the video icon;
            // a view built without attrs keeps 0, which also shows the icon.
            this.playStatus = a.getInt(R.styleable.PlayStatusView_playStatus, 4)
            this.mediaType = a.getInt(R.styleable.PlayStatusView_mediaType, 1)
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size is forced to exactly 22dp square whatever the parent asks, matching the 11dp
        // background radius centred in the view.
        val w = context.dp2px(22F).toInt()
        val wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        super.onMeasure(wSpec, wSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mVideoIconDrawable?.setBounds(0, 0, w, h)
    }

    private fun drawCircle(canvas: Canvas, color: Int) {
        mPaint.color = color
        canvas.drawCircle(width / 2F, height / 2F, mBGRadius, mPaint)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        when (playStatus) {
            2 -> {
                // 播放中, 线条动画
                drawCircle(canvas, mAudioIconPlayBGColor)
                mPaint.color = mAudioIconPlayColor
                val cenX = width / 2F
                // Each bar grows upward from the shared baseline mLineBottom, one at the centre
                // and one mLineSpace to either side.
                canvas.drawLine(cenX - mLineSpace, mLineBottom, cenX - mLineSpace, mLineBottom - mLine0Y, mPaint)
                canvas.drawLine(cenX, mLineBottom, cenX, mLineBottom - mLine1Y, mPaint)
                canvas.drawLine(cenX + mLineSpace, mLineBottom, cenX + mLineSpace, mLineBottom - mLine2Y, mPaint)
            }
            1, 3 -> {
                drawCircle(canvas, mAudioIconPlayBGColor)
                mPaint.color = mAudioIconPlayColor
                val cenX = width / 2F
                canvas.drawLine(cenX - mLineSpace, mLineBottom, cenX - mLineSpace, mLineBottom - mLine0Y, mPaint)
                canvas.drawLine(cenX, mLineBottom, cenX, mLineBottom - mLine1Y, mPaint)
                canvas.drawLine(cenX + mLineSpace, mLineBottom, cenX + mLineSpace, mLineBottom - mLine2Y, mPaint)
            }
            else -> {
                // 视频默认, 视频播放按钮
                mVideoIconDrawable?.draw(canvas)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (playStatus == 2) {
            // start() begins the cycle again from value 0 rather than resuming from the frame
            // reached at detach.
            mAni.start() // 重新显示时继续动画执行
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mAni.isRunning) {
            mAni.cancel() // 不显示时取消动画执行
        }
    }

}
