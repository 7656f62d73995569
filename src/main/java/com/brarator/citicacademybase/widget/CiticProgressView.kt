/*
 * Loading indicator that draws one drawable centered in the view and flips it in 3D. An
 * ObjectAnimator drives flipAngle between 0 and 180 through setFlipAngle, and onDraw turns that
 * angle into a Camera rotation about the view center. Drawing and animation follow the visibility
 * passed to setVisibility, which show and hide call. Attaching restarts the animator only if the
 * view is visible, and detaching cancels it.
 */
package com.brarator.citicacademybase.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.res.ResourcesCompat

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.dp2px

class CiticProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var loadingDrawable: Drawable? = null
    private val camera = Camera()
    private val matrix = Matrix()
    private var flipAngle = 0f
    /**
     * Chooses rotateY when true and rotateX otherwise.
     */
    private var flipAroundYAxis = true
    private var flipAnimator: ObjectAnimator? = null
    /**
     * Stays false, so nothing is drawn, until setVisibility is called with VISIBLE.
     */
    private var isVisibility = false

    init {
        loadingDrawable =
            ResourcesCompat.getDrawable(resources, R.mipmap.base_loading, context.theme)
        // The property name is resolved to setFlipAngle by reflection, so that setter must keep
        // its name and its Float parameter.
        val animator = ObjectAnimator.ofFloat(this, "flipAngle", 0f, 180f)
        animator.duration = 1000
        animator.repeatCount = ObjectAnimator.INFINITE
        // Infinite reverse repeats run from 0 to 180 and back, one second each way.
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.interpolator = AccelerateDecelerateInterpolator()
        flipAnimator = animator
    }

    fun setFlipAngle(value: Float) {
        flipAngle = value
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        loadingDrawable?.let {
            val width = it.intrinsicWidth
            val height = it.intrinsicHeight
            setMeasuredDimension(
                resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec)
            )
        } ?: run {
            // Falls back to a 48 dp square when loadingDrawable is null.
            val defaultSize = context.dp2px(48f).toInt()
            setMeasuredDimension(defaultSize, defaultSize)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        loadingDrawable?.let {
            // Centers the drawable at its intrinsic size: a 100 px view with a 48 px drawable gets
            // bounds from 26 to 74.
            val left: Int = (w - it.intrinsicWidth) / 2
            val top: Int = (h - it.intrinsicHeight) / 2
            it.setBounds(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (!isVisibility || loadingDrawable == null) return
        canvas?.let {
            val centerX = width / 2f
            val centerY = height / 2f

            it.save()

            if (flipAngle > 0) {
                // Camera state is saved and restored so that rotations do not pile up across
                // frames.
                camera.save()
                if (flipAroundYAxis) {
                    camera.rotateY(flipAngle)
                } else {
                    camera.rotateX(flipAngle)
                }
                camera.getMatrix(matrix)
                camera.restore()

                // The Camera rotates about the origin, so the center is moved there first and back
                // afterwards, which makes the flip turn about the view center.
                matrix.preTranslate(-centerX, -centerY)
                matrix.postTranslate(centerX, centerY)

                it.concat(matrix)
            }
            loadingDrawable?.draw(it)

            it.restore()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isVisibility) {
            flipAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        flipAnimator?.cancel()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        isVisibility = visibility == VISIBLE
        if (visibility == VISIBLE) {
            flipAnimator?.start()
        } else {
            flipAnimator?.cancel()
            // Resets the angle, which also invalidates, so the next show starts flat.
            setFlipAngle(0f)
        }
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun setAnimationDuration(duration: Long) {
        flipAnimator?.duration = duration
    }

    fun setFlipAxis(aroundYAxis: Boolean) {
        flipAroundYAxis = aroundYAxis
        invalidate()
    }

    fun setLoadingDrawable(drawableResId: Int) {
        loadingDrawable =
            ResourcesCompat.getDrawable(resources, drawableResId, context.theme)
        // The new drawable's intrinsic size may differ, so measure runs again.
        requestLayout()
        invalidate()
    }

    fun getCurrentFlipAngle(): Float = flipAngle
}
