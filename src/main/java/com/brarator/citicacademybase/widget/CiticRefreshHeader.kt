/*
 * Draws one bitmap as a pull-to-refresh header for SmartRefreshLayout, turning it in 45-degree
 * steps. While the user drags, onMoving turns the pull percentage into a stepped angle. When the
 * state becomes Refreshing, onStateChanged starts an endless 800 ms animator that spins a full
 * turn from that angle, and any other state cancels it. Both paths write mCurrentDegrees and call
 * invalidate. onDraw then reads that angle and the box set in onSizeChanged to build the rotation
 * matrix, and onMeasure fixes the height at the bitmap height plus marginTop.
 */
package com.brarator.citicacademybase.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class CiticRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) , RefreshHeader {

    private val mPaint: Paint
    private val closeDrawable: Bitmap
    private val mProgressRect: RectF
    private var mSweepMatrix: Matrix
    /**
     * Created with no values, so it must not start until onStateChanged has given it a range
     * through setFloatValues.
     */
    private val mProgressRotateAnimation: ValueAnimator
    var darkModel = false
    val marginTop: Int
    private var mStatus = RefreshState.None
    private var mCurrentDegrees = 0f
    val closeDrawableW: Int
    val closeDrawableH: Int

    init {
        mPaint = Paint().apply {
            textSize = Utils.sp2px(context, 12f).toFloat()
            strokeWidth = Utils.dip2px(context, 2f).toFloat()
            isAntiAlias = true
            isDither = true
        }

        // The bitmap is scaled to 40 by 44 dp, so its drawn size does not depend on the pixel size
        // of the resource.
        closeDrawableW = dp2px(context, 40).toInt()
        closeDrawableH = dp2px(context, 44).toInt()
        marginTop = dp2px(context, 10).toInt()
        // The double-bang throws at construction if the drawable cannot be loaded.
        val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.activload1, context.theme)!!
        closeDrawable = Bitmap.createScaledBitmap(drawable.toBitmap(), closeDrawableW, closeDrawableH, true)
        mProgressRect = RectF()
        mSweepMatrix = Matrix()
        mProgressRotateAnimation = ValueAnimator.ofFloat().apply {
            duration = 800
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            // Rotate in 45-degree steps
            addUpdateListener { animation ->
                mCurrentDegrees = (((animation.animatedValue
                        as Float) / 45).toInt() * 45).toFloat()
                // The truncation above maps an animated value of 100 to 90, so the bitmap jumps
                // between eight positions instead of turning smoothly, and each jump is redrawn
                // here.
                invalidate()
            }
        }


    }


    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Dragging sets the angle only while no spin is running, so finger movement during a
        // refresh does not fight the animator.
        if (!mProgressRotateAnimation.isRunning && isDragging) {
            // Worked example: a percent of 0.3 gives -108, divided by 45 is -2.4, truncated to -2,
            // times 45 is -90. The negative angle turns the image counter-clockwise as the user
            // pulls.
            mCurrentDegrees = ((-percent * 360) / 45).toInt() * 45.toFloat()
            invalidate()
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }


    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        mStatus = newState
        if (newState == RefreshState.Refreshing) {
            // The spin starts from the angle the drag left behind, so the image carries on from
            // where it stopped and covers 360 degrees every 800 ms.
            mProgressRotateAnimation.setFloatValues(mCurrentDegrees, mCurrentDegrees + 360)
            mProgressRotateAnimation.start()
        } else {
            // Cancelling leaves mCurrentDegrees at its last step, and the next drag overwrites it.
            mProgressRotateAnimation.cancel()
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val borderWidth: Float = closeDrawable.width / 2f
        val borderHeight: Float = closeDrawable.height / 2f
        // Sets a bitmap-sized box centred in the view. With a width of 1080 and a bitmap 120 px
        // wide, left becomes 480.
        mProgressRect[w / 2f - borderWidth, h / 2f - borderHeight, w / 2f + borderWidth] = h / 2f + borderHeight
        mSweepMatrix.reset()
    }

    override fun onDraw(canvas: Canvas?) {

        super.onDraw(canvas)
        when (mStatus) {
            RefreshState.ReleaseToRefresh,
            RefreshState.PullDownToRefresh,
            RefreshState.Refreshing,
            RefreshState.RefreshFinish -> {
            }
            else -> {
            }
        }

        val centerX: Float = closeDrawable.width / 2f
        val centerY: Float = closeDrawable.height / 2f
        // The image is rotated about its own centre before it is translated, so it spins in place.
        // Translating first would swing it around the wrong pivot.
        mSweepMatrix.setRotate(mCurrentDegrees, centerX, centerY)
        // The view height is the bitmap height plus marginTop, so the box top is marginTop/2.
        // Adding another marginTop/2 puts the bitmap flush with the bottom edge.
        mSweepMatrix.postTranslate(mProgressRect.left, mProgressRect.top + marginTop / 2)
        canvas?.drawBitmap(closeDrawable, mSweepMatrix, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passes through unchanged, while the height is always forced exactly.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                closeDrawableH + marginTop, MeasureSpec.EXACTLY
        ))
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The layout library takes the returned value as the delay, in milliseconds, before it
        // closes the header.
        return 400
    }
}
